package com.photo.editor.ui.edit

class TypeTwentyTwoActivity : TypeOneActivity()
