package com.photo.editor.ui.edit

class TypeThreeActivity : TypeOneActivity()
