package com.kc.scan.spirit.tax

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The city list: a ListView whose fast-scroll index comes from its adapter's sections. */
class ContactListViewImpl(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
