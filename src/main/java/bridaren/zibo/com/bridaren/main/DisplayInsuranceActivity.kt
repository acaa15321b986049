/*
 * Shows a list of car insurance policy records and lets a swipe-down reload them from the server.
 * onCreate sets up the title bar, RecyclerView and refresh listener, then fills MyAdapter with the
 * GetCarPolicyInfo passed as the "array" extra. A refresh calls requestJson, which sends the login
 * token and logincode together with the diqu, name and chepaihao intent extras. The response body
 * goes through parseJson, and its data replaces the adapter's list. Both network callbacks stop
 * the refresh spinner first.
 */
package bridaren.zibo.com.bridaren.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson

import bridaren.zibo.com.bridaren.R
import bridaren.zibo.com.bridaren.main.bean.GetCarPolicyInfo
import bridaren.zibo.com.bridaren.publicview.BaseActivity
import bridaren.zibo.com.bridaren.utils.Constant
import bridaren.zibo.com.bridaren.utils.BridaRenApplication
import bridaren.zibo.com.bridaren.utils.NetTools

import org.json.JSONException
import org.json.JSONObject

class DisplayInsuranceActivity : BaseActivity() {
    /**
     * Nullable only so it can be declared here; onCreate assigns it before the refresh listener
     * exists, so requestJson always finds it set.
     */
    var myadapter: MyAdapter? = null
    var dialog: Dialog? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_insurance);
        findViewById<TextView>(R.id.title_text).text = "参保详情"
        findViewById<ImageView>(R.id.left_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The first rows come from this extra, so the screen fills without a network call; the
        // server is only asked on a swipe refresh.
        var data = intent.getParcelableExtra<GetCarPolicyInfo>("array")
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@DisplayInsuranceActivity)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(DividerItemDecoration(this@DisplayInsuranceActivity, DividerItemDecoration.VERTICAL));
        // The adapter is attached before setData runs, so the notifyDataSetChanged call in setData
        // reaches a RecyclerView that is already bound.
        myadapter = MyAdapter(this@DisplayInsuranceActivity)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = myadapter
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestJson()
            }
        })
        myadapter!!.setData(data.getData())
    }

    inner class MyAdapter(val context: Context) : RecyclerView.Adapter<MyViewHolder>() {
        var list: List<GetCarPolicyInfo.DataBean>? = null;
        /**
         * Swaps the whole list reference and redraws every row rather than diffing, so a refresh
         * fully replaces what was shown.
         */
        fun setData(list: List<GetCarPolicyInfo.DataBean>?) {
            this.list = list;
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View = LayoutInflater.from(this@DisplayInsuranceActivity).inflate(R.layout.insurance_item, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows, which is how a null result from parseJson ends up
            // as an empty screen.
            return if (list != null) list!!.size else 0;
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

            // With a non-null list, position always falls in range, because it is bounded by
            // getItemCount; null fields in the bean leave that TextView empty.
            val item = if (list !=null) list!!.get(position) else null
            holder.name.text = item?.name
            holder.chepaihao.text = item?.carPlate
            holder.kaishi_riqi.text = item?.startDate
            holder.jieshu_riqi.text = item?.endDate
            holder.toubao_gongsi.text = item?.partnerName
            holder.toubao_dianhua.text = item?.alertPhone
        }

    }

    /**
     * Each of the six TextViews is looked up once per holder, so rebinding a recycled row only
     * sets text.
     */
    inner class MyViewHolder(internal var view: View) : RecyclerView.ViewHolder(view) {
        internal val name: TextView = view.findViewById<View>(R.id.name) as TextView
        internal val chepaihao: TextView = view.findViewById<View>(R.id.chepaihao) as TextView
        internal val kaishi_riqi: TextView = view.findViewById<View>(R.id.kaishi_riqi) as TextView
        internal val jieshu_riqi: TextView = view.findViewById<View>(R.id.jieshu_riqi) as TextView
        internal val toubao_gongsi: TextView = view.findViewById<View>(R.id.toubao_gongsi) as TextView
        internal val toubao_dianhua: TextView = view.findViewById<View>(R.id.toubao_dianhua) as TextView
    }

    fun requestJson() {
        var map: HashMap<String, String> = HashMap<String, String>()
        // Reads the login result held by the application, so this needs a completed login before
        // any refresh.
        map.put("token", BridaRenApplication.getInstance().resultBean.data.token);
        map.put("logincode", BridaRenApplication.getInstance().resultBean.data.logincode);
        // The query reuses the extras the caller put on the intent, so every refresh repeats the
        // same search.
        var diqu: String = intent.getStringExtra("diqu")
        map.put("diqu", diqu)
        val name: String = intent.getStringExtra("name")
        map.put("name", name)
        val chepaihao: String = intent.getStringExtra("chepaihao")
        map.put("chepaihao", chepaihao)
        // Tag 0 is handed back to both callbacks, but neither of them reads it.
        requestService(NetTools.NetType.GET, 0, Constant.GetCarPolicyInfo, map, object : NetTools.RequestReslut {
            override fun onResponse(result: String?, tag: Int) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false);
                // A body that is not JSON fails like a failed request, and the list shown stays.
                val parseJson = try { parseJson(result ?: "") } catch (e: JSONException) {
                    Toast.makeText(this@DisplayInsuranceActivity, "请求失败", Toast.LENGTH_SHORT).show()
                    return
                }
                // A body without a "data" key makes parseJson return null, and this clears the
                // list instead of keeping the old rows.
                myadapter?.setData(parseJson?.data)
            }

            override fun onError(tag: Int) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(false);
                Toast.makeText(this@DisplayInsuranceActivity, "请求失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // Returns null when the response carries no "data" field
    fun parseJson(json: String): GetCarPolicyInfo? {
        // Throws JSONException for text that is not a JSON object, including the empty string used
        // for a null body; onResponse catches it.
        var jsonObject = JSONObject(json)

        if (jsonObject.has("data")) {
            // The JSONObject is only used to check for the key; Gson then parses the full body a
            // second time into the bean.
            return Gson().fromJson<GetCarPolicyInfo>(json, GetCarPolicyInfo::class.java)
        } else {
            return null
        }

    }
}
