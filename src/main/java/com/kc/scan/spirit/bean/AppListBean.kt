package com.kc.scan.spirit.bean

/** An installed app of the app list. */
class AppListBean
