[
{"title":"Summer sale starts Monday"},
{"title":"New opening hours"}
]
