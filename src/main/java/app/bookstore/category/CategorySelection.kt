/*
 * Tracks a single selected tag in the adapter's selectedState map, keyed by position and the
 * item's text.
 */
package app.bookstore.category

fun BookCategoryTagAdapter.selectItem(pos: Int, data: Any, isChecked: Boolean) {
    this.selectedState.forEach {
        it.value.isSelected=false
    }
    selectedState["$pos.${data}"] = BookCategoryTagAdapter.SelectedState(isChecked)
    refresh()
}

fun BookCategoryTagAdapter.isItemSelected(pos: Int, data: Any, firstRun: (() -> Unit)): Boolean {
    // With nothing selected, the first caller claims the selection and runs firstRun; later
    // callers just read their own flag, false if absent.
    return this.selectedState.filter { it.value.isSelected }.let {
        when {
            it.size == 0 -> {
                selectedState["$pos.${data}"] =
                    BookCategoryTagAdapter.SelectedState(true)
                firstRun.invoke()
                true
            }
            else -> selectedState["$pos.${data}"]?.isSelected
                ?: false
        }
    }
}
