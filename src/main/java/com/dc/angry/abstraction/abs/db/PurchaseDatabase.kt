/*
 * Keeps pay order results across process restarts in a private SharedPreferences file, one JSON
 * row per order under a numbered key. initApplication must run first, or getInstance throws;
 * calling it again with the same application context keeps the existing instance. The DAO
 * remembers which row each object it returned came from, so delete works on those same objects.
 */
package com.dc.angry.abstraction.abs.db

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo
import java.util.WeakHashMap

/**
 * 自动补单结果的存储：每笔订单存为 SharedPreferences 文件中的一行，进程重启后仍在，回调给监听器后删除
 */
class PurchaseDatabase private constructor(private val app: Context) {
    private val orderInfoDao = OrderInfoDao(app.getSharedPreferences("angry_purchase_database", Context.MODE_PRIVATE))

    fun getOrderInfoDao(): OrderInfoDao = orderInfoDao

    class OrderInfoDao internal constructor(private val prefs: SharedPreferences) {
        /**
         * getOrderInfos 返回的每个对象所在的行
         */
        private val rows = WeakHashMap<PayOrderInfo, String>()

        @Synchronized
        fun insertOrderInfo(orderInfo: PayOrderInfo) {
            // Ids start at 1 and grow by one per insert; the counter and the row go out in one
            // commit. For example, with next_id at 4 the order is stored as order_5 and next_id
            // becomes 5.
            val id = prefs.getLong(NEXT_ID, 0) + 1
            prefs.edit().putLong(NEXT_ID, id).putString(ROW + id, JSON.toJSONString(orderInfo)).commit()
        }

        /**
         * 按插入顺序返回
         */
        @Synchronized
        fun getOrderInfos(): List<PayOrderInfo> {
            // Sorts by the numeric suffix rather than the string, so order_10 comes after order_9.
            return prefs.all.keys.filter { it.startsWith(ROW) }
                .sortedBy { it.removePrefix(ROW).toLong() }
                .map { row -> JSON.parseObject(prefs.getString(row, null), PayOrderInfo::class.java).also { rows[it] = row } }
        }

        @Synchronized
        fun delete(orderInfo: PayOrderInfo) {
            // PayOrderInfo keeps identity equality, so an object that getOrderInfos did not return
            // deletes nothing.
            rows.remove(orderInfo)?.let { prefs.edit().remove(it).commit() }
        }
    }

    companion object {
        private const val NEXT_ID = "next_id"
        private const val ROW = "order_"

        @Volatile
        private var instance: PurchaseDatabase? = null

        @JvmStatic
        @Synchronized
        fun initApplication(context: Context) {
            val app = context.applicationContext ?: context
            if (instance?.app !== app) {
                instance = PurchaseDatabase(app)
            }
        }

        @JvmStatic
        fun getInstance(): PurchaseDatabase {
            return instance ?: throw IllegalStateException("PurchaseDatabase.initApplication was not called")
        }
    }
}
