package com.kc.scan.spirit.dialog

/**
 * The small tip dialogs' base under the name their files use: the same base as JLBaseDialog.
 */
typealias BaseDialogSMJL = JLBaseDialog
