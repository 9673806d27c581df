[
{"id":"101","name":"Espresso Beans","description":"Dark roast","price":"12.50","category":"Coffee"},
{"id":"102","name":"Breakfast Blend","description":"Medium roast","price":"9.90","category":"Coffee"},
{"id":"103","name":"Cold Brew","description":"Bottled","price":"15.00","category":"Coffee"},
{"id":"201","name":"Green Tea","description":"Sencha","price":"7.20","category":"Tea"},
{"id":"301","name":"Stoneware Mug","description":"350 ml","price":"14.00","category":"Mugs"}
]
