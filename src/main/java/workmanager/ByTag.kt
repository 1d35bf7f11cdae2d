/*
 * Work criterion that selects work by one tag, with value equality.
 */
package workmanager

data class ByTag(val tag: String) : WorkCriteria()
