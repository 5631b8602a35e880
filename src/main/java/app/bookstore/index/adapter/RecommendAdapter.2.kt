package app.bookstore.index.adapter
