/*
 * Top-level helpers for bitmaps, files, OkHttp upload bodies, pinyin, soft keyboard, login state
 * and throttled clicks. Click throttling keeps its state in view tags: triggerDelay and
 * triggerLastTime store their values there, clickWithTrigger sets the delay, and every tap then
 * goes through clickEnable, which reads and updates the last time. isLogin needs both the saved
 * login flag and a cookie from SMJLCookieClass. bitmapToByte, drawTextToBitmap and
 * rotaingImageView recycle the bitmap passed in, so callers must not draw or reuse it afterwards.
 */
package com.kc.scan.spirit.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import com.kc.scan.spirit.R
import com.kc.scan.spirit.api.SMJLCookieClass
import com.kc.scan.spirit.app.JLMyApplication
import com.kc.scan.spirit.util.SPUtils
import com.kc.scan.spirit.util.SizeUtils
import com.kc.scan.spirit.util.ThreadUtils

import com.github.promeg.pinyinhelper.Pinyin

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * bitmap转byte
 */
fun bitmapToByte(bitmap: Bitmap): ByteArray? {
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    val baos = ByteArrayOutputStream()
    //这里调用的是CompressFormat.PNG
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    //用完之后，释放bitmap对象
    bitmap.recycle()
    return baos.toByteArray()
}

/**判断有没有登录 true登录 false没登录
 * @block 登录后的回调
 */
fun Context.checkLogin(block: (() -> Unit)? = null) =
    if (isLogin()) {
        // The block runs only when logged in, and the Boolean result lets callers branch on the
        // same check.
        block?.invoke(); true
    } else false

/**
 * The listener gets a plain View, so it is cast back to T so the block receives the caller's
 * concrete type.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun <T : View> T.clickEnable(): Boolean {
    val currentClickTime = System.currentTimeMillis()
    // The last time is updated even when the tap is rejected, so repeated taps keep extending the
    // block. With a delay of 600, taps at 1000 and 1400 make the second fail (400 < 600), and a
    // third tap at 1700 also fails (300 < 600).
    return (currentClickTime - triggerLastTime >= triggerDelay).also { triggerLastTime = currentClickTime }
}

fun <T : View> T.clickWithTrigger(l:Long=600, block: (T) -> Unit) {
    // This overwrites any delay set earlier with withTrigger, so the l passed here is the one that
    // counts.
    triggerDelay = l
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}


fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)


fun copySdcardFile(fromFile: String, toFile: String): Int {
    return try {
        // Both streams are closed by use, also when the copy fails.
        FileInputStream(fromFile).use { fosfrom ->
            FileOutputStream(toFile).use { fosto ->
                val bt = ByteArray(1024)
                var c: Int
                while (fosfrom.read(bt).also { c = it } > 0) {
                    fosto.write(bt, 0, c)
                }
            }
        }
        // Returns 0 on success and -1 for any exception while opening, reading or writing.
        0
    } catch (ex: java.lang.Exception) {
        -1
    }
}

/**
 * 图片水印文字
 */
fun drawTextToBitmap(context: Context, mbitmap: Bitmap, text: String): Bitmap {
    // 取 drawable 长宽
    val w = mbitmap.width
    val h = mbitmap.height
    val config = mbitmap.config
    //创建画笔
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    //设置文字颜色
    paint.color = context.resources.getColor(R.color.color_BFBFBF)
    //设置文字大小
    paint.textSize = SizeUtils.dp2px(14f).toFloat()
    paint.isAntiAlias = true
    // The mutable copy is drawn on, and the original is recycled below.
    val bitmap = mbitmap.copy(config, true)
    val canvas = Canvas(bitmap)
    canvas.save()
    // The canvas is rotated about its top-left corner, so rows start at x = -w to cover the area
    // that the tilt pushes off the left edge.
    canvas.rotate(-30f)
    /**y轴间隔**/
    val HESITATE_HEIGHT = 80
    val textWidth = paint.measureText(text)
    /***y轴起始位置***/
    val ORIGIN_Y = h / 10
    /***x轴起始位置***/
    val ORIGIN_X = 0
    // Rows continue up to the longer side so the slanted text still fills the image. With h = 1000
    // and w = 600, rows sit at y = 100, 280, 460, … up to 1000, each step being h/10 + 80.
    if (h > w) {
        var incH = 0
        var y = ORIGIN_Y
        var i = 0
        while (y <= h) {
            // Odd rows are shifted by one text width, giving a staggered layout, and texts in a
            // row are two widths apart.
            var x = -w + i++ % 2 * textWidth
            while (x < w) {
                canvas.drawText(text, x, (ORIGIN_X + y).toFloat(), paint)
                x += textWidth * 2
            }
            y += ORIGIN_Y + (HESITATE_HEIGHT + incH)
        }
    } else {
        var incH = 0
        var y = ORIGIN_Y
        var i = 0
        while (y <= w) {
            var x = -w + i++ % 2 * textWidth
            while (x < w) {
                canvas.drawText(text, x, (ORIGIN_X + y).toFloat(), paint)
                x += textWidth * 2
            }
            y += ORIGIN_Y + (HESITATE_HEIGHT + incH)
        }
    }
    mbitmap.recycle()
    canvas.restore()
    //把创建的bitmap返回
    return bitmap
}

fun file2byte(file: File?): ByteArray? {
    try {
        val bos = ByteArrayOutputStream()
        FileInputStream(file).use { fis ->
            val b = ByteArray(1024)
            var n: Int
            while (fis.read(b).also { n = it } != -1) {
                bos.write(b, 0, n)
            }
        }
        bos.close()
        // Returns null if the file is missing or a read fails.
        return bos.toByteArray()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 绘制 Part 处理的处理对象（包含文件本身和文件的描述信息）
 */
fun getMultPart(file: File, params:String): MultipartBody.Part {
    val requestFile = file.asRequestBody("File".toMediaTypeOrNull())
    // Builds a form-data part whose field name is params and whose filename is the file's own
    // name.
    return MultipartBody.Part.createFormData(params, file.name, requestFile)
}

fun getMutil(obj: String): RequestBody {
    // Wraps a plain string as a request body so it can be sent next to file parts in a multipart
    // call.
    return obj.toRequestBody("multipart/form-data".toMediaTypeOrNull())
}

/**
 * 获取拼音
 */
fun getPinYin(input: String): String {
    val resultBuilder = StringBuilder()
    val arr = input.toCharArray()
    for (s in arr) {
        // Each char is converted on its own and the results are joined with no separator before
        // lowercasing.
        resultBuilder.append(Pinyin.toPinyin(s))
    }
    return resultBuilder.toString().lowercase()
}

/**
 * 当前View的点击阈值（狗阈值）
 */
var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) {
        setTag(1123461123, value)
    }

/**
 * 当前View点击的最后触发时间
 */
var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601L
    set(value) {
        setTag(1123460103, value)
    }

/**
 * View的软键盘扩展方法
 */
/**
 * 隐藏软键盘
 */
fun View.hideSoftInput() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(this.windowToken, 0);
}

/**
 * 显示软键盘
 */
fun View.showSoftInput() {
    // The view needs focus before the IME will attach to it.
    this.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
}

fun htmlToSpanned(
    html: String?,
): CharSequence {
    // Null or empty input gives an empty string instead of a Spanned.
    return if (html.isNullOrEmpty()) {
        ""
    } else {
        // The flags overload exists from API 24, and 0 selects legacy parsing, matching the old
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, 0)
        } else {
            Html.fromHtml(html)
        }
    }
}

/**
 * ViewGroup的inflate扩展
 */

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View {
    // A layoutId of -1 skips inflation and returns the group itself. When attachToRoot is true,
    // inflate also returns the parent rather than the new child.
    if (layoutId == -1) return this
    else
        return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * 根据正则返回是否包含中文字符
 */
fun String.isContainChinese(): Boolean {
    // The range covers the basic CJK unified ideographs.
    return Pattern.compile("[\u4e00-\u9fa5]").matcher(this).find()
}

/**
 * Both conditions are needed: a saved flag without a cookie counts as logged out.
 */
fun isLogin(): Boolean = getLoginState() && SMJLCookieClass.hasCookie()

/** The saved login state. */
fun getLoginState(): Boolean = SPUtils.getInstance().getBoolean("login_state", false)

/** The app's theme. */
fun Context.getAppTheme(): Int = R.style.AppTheme


/**
 * 解析主题属性对应的资源id
 */

fun TypedValue.resourceId(id: Int, theme: Resources.Theme): Int =
    theme.resolveAttribute(id, this, true).let { resourceId }


/**
 * bitmap must be non-null, because the !! throws otherwise.
 */
fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap? {
    //旋转图片 动作
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    // 创建新的图片
    val resizedBitmap = Bitmap.createBitmap(
        bitmap!!, 0, 0,
        bitmap.width, bitmap.height, matrix, true
    )
    // For an angle such as 0, createBitmap can return the same instance, and this check keeps that
    // result from being recycled.
    if (resizedBitmap != bitmap && !bitmap.isRecycled) {
        // 摧毁供解析图片的sourceBitmap，释放内存
        bitmap.recycle()
    }
    return resizedBitmap

}


/**
 * Maps the EXIF orientation to clockwise degrees. Normal, mirrored or unreadable files give 0.
 */
fun readPictureDegree(path: String): Int {
    var degree = 0
    try {
        val exifInterface = ExifInterface(path)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return degree
}

fun saveBitmap(bm: Bitmap, file: File?): Boolean {
    try {
        val fos = FileOutputStream(file)
        // Writes JPEG at quality 100. Returns true only when the write and close succeed, and
        // false on any IO error.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
    }
    return false
}

fun isMobileNO(mobiles: String?): Boolean {
    var flag = false
    flag = try {
        val regex =
            "^1[3-9]\\d{9}$"
        val p =
            Pattern.compile(regex)
        val m = p.matcher(mobiles)
        m.matches()
    } catch (e: Exception) {
        false
    }
    return flag
}


/**
 * Returns null for a null input. Unlike rotaingImageView, it leaves the source bitmap unrecycled.
 */
fun rotateBitmap(origin: Bitmap?, alpha: Int): Bitmap? {
    if (origin == null) {
        return null
    }
    val width = origin.width
    val height = origin.height
    val matrix = Matrix()
    matrix.postRotate(alpha.toFloat())
    // 围绕原地进行旋转
    val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
    if (newBM == origin) {
        return newBM
    }
    return newBM
}


/**
 * The receiver is epoch milliseconds, formatted in the device's default locale and time zone.
 */
fun Long.toDateTime(pattern: String) =
    SimpleDateFormat(pattern, Locale.getDefault()).format(this)!!


/***
 * 设置当前屏幕亮度
 */
fun Activity.setBrightness(screenBrightness:Float){
    val window: Window = this.window
    val lp = window.attributes
    // Applies only to this window. Values run from 0 to 1, and a negative value falls back to the
    // system brightness.
    lp.screenBrightness = screenBrightness
    this.window.attributes = lp
}

/**
 * 设置当前View的点击阈值
 **/
fun <T :View> T.withTrigger(l:Long = 600): T {
    // Only stores the delay in a tag and returns the view for chaining. It takes effect for taps
    // that go through clickEnable.
    triggerDelay=l
    return this
}


fun View.color(@ColorRes id: Int): Int = context.color(id)

fun View.text(@StringRes textRes: Int): String = context.text(textRes)

fun Context.text(@StringRes textRes: Int): String = resources.getString(textRes)

fun showLongToast(str:String="") {
    // Posted to the UI thread so callers on background threads can show a toast, using the
    // application context.
    ThreadUtils.runOnUiThread {
        Toast.makeText(JLMyApplication.CONTEXT, str, Toast.LENGTH_LONG).show()
    }
}
