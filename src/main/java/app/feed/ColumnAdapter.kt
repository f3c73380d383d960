/*
 * Passes its column and row counts straight to BaseViewModel and adds nothing else.
 */
package app.feed

import app.quickreply.BaseViewModel

class ColumnAdapter(columns: Int, rows: Int) : BaseViewModel(columns, rows)
