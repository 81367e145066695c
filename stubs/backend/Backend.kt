/*
 * Stand-in for the app's backend (a game's server, not here): a MockWebServer on this machine whose
 * replies follow from the requests and a small in-memory state. Wire format as the app sends it:
 * POST interface/sdkData.shtml?requestId=N, body XXTEA(Base64(json)) as plain text; the reply is
 * XXTEA(Base64({resultCode, resultInfo, data})) with data itself JSON text.
 */
package backend

import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.XXTEA
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

class Backend(private val clock: () -> Long = System::currentTimeMillis) : Dispatcher() {

    class Player(val userId: Int, val device: String?) {
        var money = 0
        var manureNum = 0
        var realName = "游客$userId"
        var userLogo = ""
        var isNew = 0
        var wxCode: String? = null
        var feedReadyAt = 0L
        var chestReadyAt = 0L
        val messages = mutableListOf<Map<String, Any>>()
        val stolenFrom = mutableSetOf<Int>()
    }

    class Reward(val id: Int, val userId: Int, val money: Int, var credited: Int)

    /** The newest app version; a lower versionName in a request makes getUserInfo answer isUpdate 1. */
    var latestVersion = "1.0.1"
    /** When set, every sdkData request gets this resultCode and resultInfo. */
    var failWith: Pair<Int, String>? = null
    /** When true, every connection is closed before a reply, as by a server that is down. */
    var dropConnections = false
    val players = linkedMapOf<Int, Player>()
    val rewards = mutableMapOf<Int, Reward>()
    val complaints = mutableListOf<JsonObject>()
    val syncs = mutableListOf<Int>()
    val requests = mutableListOf<Pair<Int, JsonObject>>()
    val uploadDir: File = createTempFile("uploads", "").let { it.delete(); it.mkdirs(); it }

    private val server = MockWebServer()
    private val gson = Gson()
    private var nextId = 1

    /** Starts serving on the loopback address and returns the base URL. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString()
    }

    /** Forgets every user, reward and setting; the server keeps running. */
    fun reset() {
        latestVersion = "1.0.1"
        failWith = null
        dropConnections = false
        listOf(players, rewards).forEach { it.clear() }
        listOf(complaints, syncs, requests).forEach { it.clear() }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (dropConnections) {
            return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        }
        val path = request.path ?: ""
        if (path.startsWith("/cosUpload/uploadByBase.shtml")) {
            return MockResponse().setBody(upload(request))
        }
        if (path == "/apk/goldpig.apk") {
            // the newest version's package: its bytes only matter for the download's progress
            return MockResponse().setBody(Buffer().write(ByteArray(200_000)))
        }
        if (!path.startsWith("/interface/sdkData.shtml")) {
            return MockResponse().setResponseCode(404)
        }
        val requestId = request.requestUrl?.queryParameter("requestId")?.toIntOrNull() ?: 0
        val cipher = request.body.readUtf8()
        if (!cipher.matches(Regex("[A-Za-z0-9+/=]+"))) {
            return MockResponse().setResponseCode(400)
        }
        val json = gson.fromJson(Base64.getFromBase64(XXTEA.decryptStr(cipher)), JsonObject::class.java)
        requests += requestId to json
        val (code, info, data) = failWith?.let { Triple(it.first, it.second, null) } ?: answer(requestId, json)
        val reply = JsonObject().apply {
            addProperty("resultCode", code)
            addProperty("resultInfo", info)
            addProperty("data", data?.let { gson.toJson(it) } ?: "")
        }
        return MockResponse().setBody(XXTEA.encryptStr(Base64.getBase64(reply.toString())))
    }

    private fun ok(data: Any?) = Triple(0, "成功", data)
    private fun fail(code: Int, info: String) = Triple(code, info, null)

    private fun JsonObject.obj(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject()
    private fun JsonObject.int(name: String): Int = get(name)?.takeIf { !it.isJsonNull }?.asString?.toIntOrNull() ?: 0
    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun secondsLeft(readyAt: Long) = ((readyAt - clock()).coerceAtLeast(0) + 999) / 1000

    private fun userOf(p: Player) = mapOf(
        "userId" to p.userId, "money" to p.money, "manureNum" to p.manureNum,
        "realName" to p.realName, "userLogo" to p.userLogo, "isNew" to p.isNew
    )

    private fun friendOf(p: Player, thief: Int) = mapOf(
        "uUserId" to p.userId, "urealName" to p.realName, "uuserLogo" to p.userLogo,
        "isSteal" to if (p.money > 0 && thief !in p.stolenFrom) 1 else 0
    )

    private fun newReward(userId: Int, money: Int, credited: Int) =
        Reward(nextId++, userId, money, credited).also { rewards[it.id] = it }

    private fun answer(requestId: Int, json: JsonObject): Triple<Int, String, Any?> {
        val device = json.obj("deviceProperties")
        if (requestId == 2) {
            val deviceParams = device.str("deviceParams")
            val player = players.values.firstOrNull { it.device != null && it.device == deviceParams }
                ?: Player(nextId++, deviceParams).also { players[it.userId] = it }
            return ok(mapOf("userId" to player.userId))
        }
        val userId = listOf(
            json.obj("appUser").int("userId"), json.obj("rewardUser").int("userId"),
            json.obj("friendApp").int("iUserId"), json.obj("extract").int("userId"),
            json.obj("complaint").int("userId"), json.obj("stealFriend").int("iunionId"),
            json.obj("stealFriend").int("uunionId")
        ).firstOrNull { it != 0 }
        val me = players[userId]
        if (requestId == 14 || requestId == 12) {
            val id = if (requestId == 14) json.obj("rewardUser").int("id") else json.obj("stealFriend").int("id")
            val reward = rewards[id] ?: return fail(-1, "奖励不存在")
            val owner = players.getValue(reward.userId)
            owner.money += 2 * reward.money - reward.credited
            reward.credited = 2 * reward.money
            return ok(mapOf("money" to owner.money, "doubleMoney" to 2 * reward.money))
        }
        me ?: return fail(1, "用户不存在")
        return when (requestId) {
            1 -> {
                val code = device.str("key")
                if (code.isNullOrEmpty()) return fail(-1, "授权失败")
                me.wxCode = code
                me.realName = "微信用户${me.userId}"
                me.userLogo = server.url("/logo/${me.userId}.png").toString()
                ok(userOf(me))
            }
            3 -> ok(mapOf(
                "user" to userOf(me),
                "isUpdate" to if ((device.str("versionName") ?: "") < latestVersion) 1 else 0,
                "manureDate" to secondsLeft(me.feedReadyAt), "redDate" to secondsLeft(me.chestReadyAt),
                "videoNum" to 0
            ))
            16 -> {
                if (me.isNew !in 0..2) return fail(-2, "新用户奖励已领取")
                me.isNew = 3
                me.money += 10000
                me.manureNum += 5
                ok(userOf(me))
            }
            13 -> {
                if (clock() < me.feedReadyAt) {
                    return Triple(-3, "饲料生产中", mapOf("num" to 0, "manureNum" to me.manureNum, "manureDate" to secondsLeft(me.feedReadyAt)))
                }
                me.manureNum += 3
                me.feedReadyAt = clock() + 900_000
                ok(mapOf("num" to 3, "manureNum" to me.manureNum, "manureDate" to 900))
            }
            15 -> {
                me.manureNum += 2
                ok(mapOf("num" to 2, "manureNum" to me.manureNum, "videoNum" to 0))
            }
            18, 5 -> {
                if (requestId == 18) {
                    if (clock() < me.chestReadyAt) return fail(-4, "宝箱还没有准备好")
                    me.chestReadyAt = clock() + 7_200_000
                } else {
                    // the pig being exchanged ate one feed
                    me.manureNum = maxOf(me.manureNum - 1, 0)
                }
                val reward = newReward(me.userId, if (requestId == 18) 3000 else 5000, 0)
                ok(mapOf("ruId" to reward.id, "money" to reward.money, "manureNum" to me.manureNum, "redDate" to secondsLeft(me.chestReadyAt)))
            }
            6 -> {
                val reward = rewards[json.obj("rewardUser").int("id")]
                if (reward == null || reward.userId != me.userId) return fail(-1, "奖励不存在")
                if (reward.credited == 0) {
                    me.money += reward.money
                    reward.credited = reward.money
                }
                ok(userOf(me))
            }
            7 -> ok(mapOf("friendApps" to players.values.filter { it !== me }.map { friendOf(it, me.userId) }))
            10 -> {
                val friend = players[json.obj("friendApp").int("uUserId")] ?: return fail(-1, "好友不存在")
                ok(mapOf(
                    "friendApp" to friendOf(friend, me.userId),
                    "friendApps" to players.values.filter { it !== friend && it !== me }.map { friendOf(it, me.userId) }
                ))
            }
            11 -> {
                val friend = players[json.obj("stealFriend").str("uunionId")?.toIntOrNull()] ?: return fail(-1, "好友不存在")
                if (friend.money <= 0) return fail(-6, "好友没有猪仔可偷")
                if (me.userId in friend.stolenFrom) return fail(-7, "已经偷过了")
                friend.stolenFrom += me.userId
                val amount = maxOf(friend.money / 10, 1)
                me.money += amount
                val reward = newReward(me.userId, amount, amount)
                friend.messages += mapOf(
                    "iunionId" to me.userId.toString(), "irealName" to me.realName, "iuserLogo" to me.userLogo,
                    "createTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(clock())), "money" to amount
                )
                ok(mapOf("ruId" to reward.id, "money" to amount, "userMoney" to me.money))
            }
            4 -> ok(mapOf("stealFriendList" to me.messages))
            9 -> {
                val amount = json.obj("extract").int("money")
                if (amount <= 0 || me.money < amount) return fail(-5, "余额不足")
                me.money -= amount
                ok(userOf(me))
            }
            8 -> {
                complaints += json.obj("complaint")
                ok(null)
            }
            17 -> {
                syncs += me.userId
                ok(null)
            }
            else -> fail(-1, "未知请求")
        }
    }

    /** Keeps each base64file part under uploadDir and answers with their paths, comma-separated. */
    private fun upload(request: RecordedRequest): String {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "") ?: ""
        val body = request.body.readByteArray()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0 || !part.contains("name=\"base64file\"")) return@mapNotNull null
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            File(uploadDir, "${nextId++}_$name").apply { writeBytes(content) }.path
        }.joinToString(",")
    }
}
