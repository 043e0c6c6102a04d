package com.kc.scan.spirit.bean

/** The request for the app list. */
class AppListRequest
