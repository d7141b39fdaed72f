package app.text.io
