// The accessors that the Kotlin Android Extensions compiler plugin generates for layout
// activity_psb_availabletrip (its Gradle-only build can't run under Maven): one property per view id.
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic.main.activity_psb_availabletrip

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.R

val Activity.edt_busttype: AutoCompleteTextView get() = findViewById(R.id.edt_busttype)
val Activity.ly_nodata: TextView get() = findViewById(R.id.ly_nodata)
val Activity.rv_availabletrip: RecyclerView get() = findViewById(R.id.rv_availabletrip)

val View.edt_busttype: AutoCompleteTextView get() = findViewById(R.id.edt_busttype)
val View.ly_nodata: TextView get() = findViewById(R.id.ly_nodata)
val View.rv_availabletrip: RecyclerView get() = findViewById(R.id.rv_availabletrip)

val Fragment.edt_busttype: AutoCompleteTextView get() = view!!.findViewById(R.id.edt_busttype)
val Fragment.ly_nodata: TextView get() = view!!.findViewById(R.id.ly_nodata)
val Fragment.rv_availabletrip: RecyclerView get() = view!!.findViewById(R.id.rv_availabletrip)
