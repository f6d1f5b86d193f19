package app.orders2
