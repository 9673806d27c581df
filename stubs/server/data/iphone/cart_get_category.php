[
{"id":"1","name":"Coffee"},
{"id":"2","name":"Tea"},
{"id":"3","name":"Mugs"}
]
