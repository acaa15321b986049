/*
 * Lets the user look up a vehicle's insurance policy by province abbreviation, user name and plate
 * number, then opens DisplayInsuranceActivity with the result. The spinner listener writes
 * strProvince, and the commit handler reads it when it builds the GET parameters. The dialog field
 * is set before the request and dismissed in both callbacks. parseJson turns the body into a
 * GetCarPolicyInfo or shows a toast and returns null. Only a successful parse starts the next
 * screen.
 */
package bridaren.zibo.com.bridaren.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.google.gson.Gson

import bridaren.zibo.com.bridaren.R
import bridaren.zibo.com.bridaren.main.bean.GetCarPolicyInfo
import bridaren.zibo.com.bridaren.publicview.BaseActivity
import bridaren.zibo.com.bridaren.utils.Constant
import bridaren.zibo.com.bridaren.utils.DialogUtils
import bridaren.zibo.com.bridaren.utils.BridaRenApplication
import bridaren.zibo.com.bridaren.utils.NetTools

import kotlinx.android.synthetic.main.activity_search_insurance.*

import org.json.JSONException
import org.json.JSONObject

class SearchInsuranceActivity : BaseActivity() {
    /**
     * Stays empty until the spinner reports a selection; it is read both for the request's "diqu"
     * parameter and for the intent extra.
     */
    var strProvince: String = ""
    /**
     * Passed to requestService, which hands it back as requestCode; neither callback here checks
     * it.
     */
    val COMMITCODE = 100
    /**
     * Kept as a field so the asynchronous callbacks can dismiss the dialog that the click handler
     * created.
     */
    var dialog: Dialog?=null
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_insurance)
        title_text.text = "参保查询"
        left_image.setOnClickListener( object : View.OnClickListener {

            override fun onClick(v: View?) {
                finish()
            }

        })
        var provinceArray = resources.getStringArray(R.array.province_abbreviation)
        //省简称下拉控件数据绑定,第二个参数声明下拉列表每行的布局
        var adapter =ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,provinceArray)
        spinner.adapter=adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the same array that backs the adapter, so it always maps to
                // the shown abbreviation.
                strProvince = provinceArray[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        commit_button.setOnClickListener{
            // 用户名转化为大写
            var userName = user_name.text.toString()
            // This local shadows the synthetic user_name view, so later lines that need the view
            // must qualify it with this@SearchInsuranceActivity.
            var user_name = userName.toUpperCase()
            if (TextUtils.isEmpty(user_name)){
                Toast.makeText(this,"请填写用户名",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // 车牌号码转化为大写
            var carNumber = car_number.text.toString()
            val car_number = carNumber.toUpperCase()
            if (!checkCarNumber(car_number)) {
                Toast.makeText(this,"车牌号不合法", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            val resultBean = BridaRenApplication.getInstance().getResultBean()
            map.put("token", resultBean.data.token)
            map.put("logincode", resultBean.data.logincode)
            map.put("diqu",strProvince)
            // This reads the view, so the request sends the name as typed, not the upper-cased
            // copy checked above.
            map.put("name",this@SearchInsuranceActivity.user_name.text.toString())
            map.put("chepaihao", car_number)
            dialog = DialogUtils.getInstance().createLoadingDialog(this,"请稍等...")
            requestService(NetTools.NetType.GET,COMMITCODE,Constant.GetCarPolicyInfo,map,object : NetTools.RequestReslut{
                override fun onResponse(response: String?, requestCode: Int) {
                    if (dialog!=null&&dialog!!.isShowing){
                        dialog!!.dismiss()
                    }
                    // A null response becomes an empty string, which parseJson answers like any
                    // body that is not JSON.
                    // parseJson returns null after its toast; the display activity needs the list.
                    val data = parseJson(response ?: "") ?: return
                    var intent = Intent()
                    intent.setClass(this@SearchInsuranceActivity,DisplayInsuranceActivity::class.java)
                    intent.putExtra("diqu",strProvince)
                    intent.putExtra("name",this@SearchInsuranceActivity.user_name.text.toString())
                    // Recomputes the upper-cased plate from the view, giving the same value that
                    // was sent as "chepaihao".
                    var carNumber = this@SearchInsuranceActivity.car_number.text.toString()
                    var car_number = carNumber.toUpperCase()
                    intent.putExtra("chepaihao",car_number)
                    intent.putExtra("array",data)
                    startActivity(intent)
                }
                override fun onError(requestCode: Int) {
                    if (dialog!=null&&dialog!!.isShowing){
                        dialog!!.dismiss()
                    }
                    Toast.makeText(this@SearchInsuranceActivity,"请求失败",Toast.LENGTH_SHORT).show()
                }
            })
        }

    }
    /**
     * Gives a result only when "error" is 0; for example, {"error":1,"message":"m"} toasts "m" and
     * returns null. A 0 with a non-array "data" throws out of this method rather than returning
     * null.
     */
    fun parseJson(json: String): GetCarPolicyInfo? {
        // A body that is not JSON reads as an object without "error".
        val `object` = try { JSONObject(json) } catch (e: JSONException) { JSONObject() }
        if (`object`.has("error")) {
            val error = `object`.getInt("error")
            if (error == 0) {
                // data 不是数组时抛出异常
                `object`.getJSONArray("data")
                val gson = Gson()
                // Gson maps the whole body, not just the "data" array, onto GetCarPolicyInfo.
                return gson.fromJson<GetCarPolicyInfo>(json, GetCarPolicyInfo::class.java)
            } else {
                Toast.makeText(this,`object`.getString("message"),Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this,"请求失败",Toast.LENGTH_SHORT).show()
        }
        return null
    }
    fun checkCarNumber(carNumber: String): Boolean {
        if (TextUtils.isEmpty(carNumber)) {
            return false
        }
        // Matches the entire string: one character in U+4E00–U+9FA5, one uppercase letter, then
        // exactly five uppercase letters, digits or underscores. A Han character followed by
        // "A12345" passes, while an eight-character plate fails.
        val ex = "[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}"
        return Regex(ex).matches(carNumber)
    }
}
