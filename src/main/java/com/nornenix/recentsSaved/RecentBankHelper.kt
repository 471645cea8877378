package com.nornenix.recentsSaved

import android.content.Context
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject

/**
 * The banks of the last successful transactions (newest first, at most five), kept in shared
 * preferences and shown in the container as one tappable name each; a tap hands the bank on.
 */
class RecentBankHelper(
    private val context: Context,
    private val container: LinearLayout,
    private val bankField: AutoCompleteTextView,
    private val onPick: (RecentBank) -> Unit
) {
    private val prefs = context.getSharedPreferences("nprecentbanks", Context.MODE_PRIVATE)

    init {
        refresh()
    }

    private fun banks(): List<RecentBank> {
        val list = JSONArray(prefs.getString("banks", "[]"))
        return (0 until list.length()).map { list.getJSONObject(it) }.map { RecentBank(it.getString("code"), it.getString("name")) }
    }

    fun saveSuccessfulBank(bank: RecentBank) {
        val banks = (listOf(bank) + banks().filter { it.bankCode != bank.bankCode }).take(5)
        val list = JSONArray()
        banks.forEach { list.put(JSONObject().put("code", it.bankCode).put("name", it.bankName)) }
        prefs.edit().putString("banks", list.toString()).apply()
    }

    fun refresh() {
        container.removeAllViews()
        for (bank in banks()) {
            val chip = TextView(context)
            chip.text = bank.bankName
            chip.setPadding(16, 8, 16, 8)
            chip.setOnClickListener {
                bankField.dismissDropDown()
                onPick(bank)
            }
            container.addView(chip)
        }
    }
}
