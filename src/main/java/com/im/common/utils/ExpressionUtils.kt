/*
 * Keeps a fixed catalogue of 81 bracketed text codes such as "[Smile]", each tied to a drawable,
 * and turns occurrences of those codes inside a SpannableStringBuilder into inline image spans.
 * Callers reach one shared instance through getInstance. getExpressionEmojiList fills the shared
 * queue on first use, and getCodeList derives the code strings from it. createEmoji and inputEmoji
 * walk every code in that order and splice an image span over each match. To get a bitmap, the
 * code asks Image64Util with the code plus a size string; if that returns null, it decodes the
 * drawable through ImageUtils and asks again, passing the decoded bitmap in. Both rewriting paths
 * change the builder they receive in place and also return it.
 */
package com.im.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import com.blankj.utilcode.util.ImageUtils
import com.im.sdk.R
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmName

/**
 * 管理表情的工具类
 */
class ExpressionUtils private constructor() {
    /**
     * Holds the one shared ExpressionUtils; the constructor is private, so getInstance is the only
     * way to obtain it.
     */
    companion object {
        /**
         * Stays null until the first getInstance call creates the object; after that it is never
         * reset.
         */
        private var instance: ExpressionUtils? = null

        /**
         * Java callers see this method as getInstance1 on the companion; Kotlin callers still
         * write getInstance().
         */
        @JvmName(name = "getInstance1")
        fun getInstance(): ExpressionUtils {
            // The outer check skips the lock once the instance exists. The inner check, made under
            // the lock, stops two threads that both saw null from each building an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ExpressionUtils()
                    }
                }
            }
            // Cannot be null here, because either the outer check or the locked block has just
            // ensured it was assigned.
            return instance!!
        }
    }

    /**
     * Starts empty and is filled by getExpressionEmojiList. The queue keeps insertion order, so
     * that order fixes the order of getCodeList and the order in which codes are replaced in text.
     */
    private val list: ConcurrentLinkedQueue<ExpressionEmoji> = ConcurrentLinkedQueue<ExpressionEmoji>()

    /**
     * Returns the live shared queue, not a copy, so anything a caller adds or removes is seen by
     * every later call, including getCodeList and the text rewriters. An empty queue is taken to
     * mean "not filled yet". If a caller empties it, the full set is added again on the next call.
     */
    fun getExpressionEmojiList(): ConcurrentLinkedQueue<ExpressionEmoji> {
        // A non-empty queue means the catalogue was already built, so it is returned unchanged.
        return if (!list.isEmpty()){
            list
        }else{
            // 快捷表情
            list.add(ExpressionEmoji(1, "[Smile]", R.drawable.emoji_smile))
            // Every entry uses type 1 and a code wrapped in square brackets with no inner
            // brackets. A code can therefore only match its own exact text: "[Broken]" is never
            // found inside "[BrokenHeart]", because the "]" after "Broken" does not line up. This
            // is why the replacement order over the codes does not change the result.
            list.add(ExpressionEmoji(1, "[Drool]", R.drawable.emoji_drool))
            list.add(ExpressionEmoji(1, "[CoolGuy]", R.drawable.emoji_coolguy))
            list.add(ExpressionEmoji(1, "[Sob]", R.drawable.emoji_sob))
            list.add(ExpressionEmoji(1, "[Shy]", R.drawable.emoji_shy))
            list.add(ExpressionEmoji(1, "[Silent]", R.drawable.emoji_silent))
            list.add(ExpressionEmoji(1, "[Sleep]", R.drawable.emoji_sleep))
            list.add(ExpressionEmoji(1, "[Cry]", R.drawable.emoji_cry))
            list.add(ExpressionEmoji(1, "[Awkward]", R.drawable.emoji_awkward))
            list.add(ExpressionEmoji(1, "[Angry]", R.drawable.emoji_angry))
            list.add(ExpressionEmoji(1, "[Tongue]", R.drawable.emoji_tongue))
            list.add(ExpressionEmoji(1, "[Grin]", R.drawable.emoji_grin))
            list.add(ExpressionEmoji(1, "[Surprise]", R.drawable.emoji_surprise))
            list.add(ExpressionEmoji(1, "[Frown]", R.drawable.emoji_frown))
            list.add(ExpressionEmoji(1, "[Puke]", R.drawable.emoji_puke))
            list.add(ExpressionEmoji(1, "[Chuckle]", R.drawable.emoji_chuckle))
            list.add(ExpressionEmoji(1, "[Joyful]", R.drawable.emoji_joyful))
            list.add(ExpressionEmoji(1, "[Smug]", R.drawable.emoji_smug))
            list.add(ExpressionEmoji(1, "[Drowsy]", R.drawable.emoji_drowsy))
            list.add(ExpressionEmoji(1, "[Panic]", R.drawable.emoji_panic))
            list.add(ExpressionEmoji(1, "[Sweat]", R.drawable.emoji_sweat))
            list.add(ExpressionEmoji(1, "[Laugh]", R.drawable.emoji_laugh))
            list.add(ExpressionEmoji(1, "[Scold]", R.drawable.emoji_scold))
            list.add(ExpressionEmoji(1, "[Shocked]", R.drawable.emoji_shocked))
            list.add(ExpressionEmoji(1, "[Shhh]", R.drawable.emoji_shhh))
            list.add(ExpressionEmoji(1, "[Dizzy]", R.drawable.emoji_dizzy))
            list.add(ExpressionEmoji(1, "[Toasted]", R.drawable.emoji_toasted))
            list.add(ExpressionEmoji(1, "[Skull]", R.drawable.emoji_skull))
            list.add(ExpressionEmoji(1, "[Hammer]", R.drawable.emoji_hammer))
            list.add(ExpressionEmoji(1, "[Bye]", R.drawable.emoji_bye))
            list.add(ExpressionEmoji(1, "[Wipe]", R.drawable.emoji_wipe))
            list.add(ExpressionEmoji(1, "[Handclap]", R.drawable.emoji_handclap))
            list.add(ExpressionEmoji(1, "[Flushed]", R.drawable.emoji_flushed))
            list.add(ExpressionEmoji(1, "[Trick]", R.drawable.emoji_trick))
            // The code "[BahL]" maps to the drawable emoji_bah_. The same pair appears in both
            // getExpressionEmojiResId tables and must stay matched there.
            list.add(ExpressionEmoji(1, "[BahL]", R.drawable.emoji_bah_))
            list.add(ExpressionEmoji(1, "[Yawn]", R.drawable.emoji_yawn))
            list.add(ExpressionEmoji(1, "[Shrunken]", R.drawable.emoji_shrunken))
            list.add(ExpressionEmoji(1, "[Sly]", R.drawable.emoji_sly))
            list.add(ExpressionEmoji(1, "[Kiss]", R.drawable.emoji_kiss))
            list.add(ExpressionEmoji(1, "[Whimper]", R.drawable.emoji_whimper))
            list.add(ExpressionEmoji(1, "[Lol]", R.drawable.emoji_lol))
            list.add(ExpressionEmoji(1, "[Wrath]", R.drawable.emoji_wrath))
            list.add(ExpressionEmoji(1, "[LetDown]", R.drawable.emoji_letdown))
            list.add(ExpressionEmoji(1, "[Duh]", R.drawable.emoji_duh))
            list.add(ExpressionEmoji(1, "[Helpless]", R.drawable.emoji_helpless))
            list.add(ExpressionEmoji(1, "[Facepalm]", R.drawable.emoji_facepalm))
            list.add(ExpressionEmoji(1, "[Smirk]", R.drawable.emoji_smirk))
            list.add(ExpressionEmoji(1, "[Concernet]", R.drawable.emoji_concernet))
            list.add(ExpressionEmoji(1, "[Yeah]", R.drawable.emoji_yeah))
            list.add(ExpressionEmoji(1, "[Onlooker]", R.drawable.emoji_onlooker))
            list.add(ExpressionEmoji(1, "[GoForlt]", R.drawable.emoji_goforlt))
            list.add(ExpressionEmoji(1, "[OMG]", R.drawable.emoji_omg))
            list.add(ExpressionEmoji(1, "[Doge]", R.drawable.emoji_doge))
            list.add(ExpressionEmoji(1, "[NoProblem]", R.drawable.emoji_noprob))
            list.add(ExpressionEmoji(1, "[Wow]", R.drawable.emoji_wow))
            list.add(ExpressionEmoji(1, "[Boring]", R.drawable.emoji_boring))
            list.add(ExpressionEmoji(1, "[Sigh]", R.drawable.emoji_sigh))
            list.add(ExpressionEmoji(1, "[SpurtingBlood]", R.drawable.emoji_spurtingblood))
            list.add(ExpressionEmoji(1, "[Broken]", R.drawable.emoji_broken))
            list.add(ExpressionEmoji(1, "[Lips]", R.drawable.emoji_lips))
            list.add(ExpressionEmoji(1, "[Heart]", R.drawable.emoji_heart))
            list.add(ExpressionEmoji(1, "[BrokenHeart]", R.drawable.emoji_brokenheart))
            list.add(ExpressionEmoji(1, "[Hug]", R.drawable.emoji_hug))
            list.add(ExpressionEmoji(1, "[ThumbsUp]", R.drawable.emoji_thumbsup))
            list.add(ExpressionEmoji(1, "[ThumbsDown]", R.drawable.emoji_thumbsdown))
            list.add(ExpressionEmoji(1, "[Shake]", R.drawable.emoji_shake))
            list.add(ExpressionEmoji(1, "[Peace]", R.drawable.emoji_peace))
            list.add(ExpressionEmoji(1, "[LoveYou]", R.drawable.emoji_loveyou))
            list.add(ExpressionEmoji(1, "[OK]", R.drawable.emoji_ok))
            list.add(ExpressionEmoji(1, "[Worship]", R.drawable.emoji_worship))
            list.add(ExpressionEmoji(1, "[Cheers]", R.drawable.emoji_cheers))
            list.add(ExpressionEmoji(1, "[Coffee]", R.drawable.emoji_coffee))
            list.add(ExpressionEmoji(1, "[Cake]", R.drawable.emoji_cake))
            list.add(ExpressionEmoji(1, "[Rose]", R.drawable.emoji_rose))
            list.add(ExpressionEmoji(1, "[Wilt]", R.drawable.emoji_wilt))
            list.add(ExpressionEmoji(1, "[Bomb]", R.drawable.emoji_bomb))
            list.add(ExpressionEmoji(1, "[Poop]", R.drawable.emoji_poop))
            list.add(ExpressionEmoji(1, "[Moon]", R.drawable.emoji_moon))
            list.add(ExpressionEmoji(1, "[Sun]", R.drawable.emoji_sun))
            list.add(ExpressionEmoji(1, "[Party]", R.drawable.emoji_party))
            // This is the last of the 81 entries. Any code added above also needs a branch in both
            // getExpressionEmojiResId methods, or it will render with the emoji_smile drawable.
            list.add(ExpressionEmoji(1, "[GiftF]", R.drawable.emoji_gift))
            list
        }
    }

    /**
     * Projects each catalogue entry to its code string and copies the result into a new list, so
     * callers cannot change the shared queue through it. Calling it also triggers the first-time
     * fill of the catalogue.
     */
    fun getCodeList():List<String>{
        return getExpressionEmojiList().map { it.code }.toMutableList()
    }

    /**
     * 获取表情
     */
    fun getExpressionEmojiBitMap(
        context: Context, emoji: ExpressionEmoji, width: Int, height: Int
    ): Bitmap {
        // Resolves the drawable from the emoji's code, not from any id stored on the emoji. An
        // unknown code resolves to emoji_smile, so a bitmap is still produced.
        val resId = getExpressionEmojiResId(emoji)
        // ImageUtils decodes the drawable resource into a Bitmap at the resource's own size.
        var bitmap = ImageUtils.getBitmap(resId)
        // Scales to exactly width by height with filtering on, ignoring the source aspect ratio.
        // For example, a square source asked for 40 by 20 comes out squashed to half height. The
        // scaled bitmap is the one returned.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return bitmap
    }

    /**
     * Maps a code to its drawable with one branch per catalogue entry; any code not listed falls
     * back to emoji_smile.
     */
    private fun getExpressionEmojiResId(emoji: ExpressionEmoji): Int {
        // This table repeats the list in getExpressionEmojiList branch by branch. The two must be
        // edited together, since a mismatch only shows up as the wrong picture.
        return when (emoji.code) {
            "[Smile]" -> {
                R.drawable.emoji_smile
            }
            "[Drool]" -> {
                R.drawable.emoji_drool
            }
            "[CoolGuy]" -> {
                R.drawable.emoji_coolguy
            }
            "[Sob]" -> {
                R.drawable.emoji_sob
            }
            "[Shy]" -> {
                R.drawable.emoji_shy
            }
            "[Silent]" -> {
                R.drawable.emoji_silent
            }
            "[Sleep]" -> {
                R.drawable.emoji_sleep
            }
            "[Cry]" -> {
                R.drawable.emoji_cry
            }
            "[Awkward]" -> {
                R.drawable.emoji_awkward
            }
            "[Angry]" -> {
                R.drawable.emoji_angry
            }
            "[Tongue]" -> {
                R.drawable.emoji_tongue
            }
            "[Grin]" -> {
                R.drawable.emoji_grin
            }
            "[Surprise]" -> {
                R.drawable.emoji_surprise
            }
            "[Frown]" -> {
                R.drawable.emoji_frown
            }
            "[Puke]" -> {
                R.drawable.emoji_puke
            }
            "[Chuckle]" -> {
                R.drawable.emoji_chuckle
            }
            "[Joyful]" -> {
                R.drawable.emoji_joyful
            }
            "[Smug]" -> {
                R.drawable.emoji_smug
            }
            "[Drowsy]" -> {
                R.drawable.emoji_drowsy
            }
            "[Panic]" -> {
                R.drawable.emoji_panic
            }
            "[Sweat]" -> {
                R.drawable.emoji_sweat
            }
            "[Laugh]" -> {
                R.drawable.emoji_laugh
            }
            "[Scold]" -> {
                R.drawable.emoji_scold
            }
            "[Shocked]" -> {
                R.drawable.emoji_shocked
            }
            "[Shhh]" -> {
                R.drawable.emoji_shhh
            }
            "[Dizzy]" -> {
                R.drawable.emoji_dizzy
            }
            "[Toasted]" -> {
                R.drawable.emoji_toasted
            }
            "[Skull]" -> {
                R.drawable.emoji_skull
            }
            "[Hammer]" -> {
                R.drawable.emoji_hammer
            }
            "[Bye]" -> {
                R.drawable.emoji_bye
            }
            "[Wipe]" -> {
                R.drawable.emoji_wipe
            }
            "[Handclap]" -> {
                R.drawable.emoji_handclap
            }
            "[Flushed]" -> {
                R.drawable.emoji_flushed
            }
            "[Trick]" -> {
                R.drawable.emoji_trick
            }
            "[BahL]" -> {
                R.drawable.emoji_bah_
            }
            "[Yawn]" -> {
                R.drawable.emoji_yawn
            }
            "[Shrunken]" -> {
                R.drawable.emoji_shrunken
            }
            "[Sly]" -> {
                R.drawable.emoji_sly
            }
            "[Kiss]" -> {
                R.drawable.emoji_kiss
            }
            "[Whimper]" -> {
                R.drawable.emoji_whimper
            }
            "[Lol]" -> {
                R.drawable.emoji_lol
            }
            "[Wrath]" -> {
                R.drawable.emoji_wrath
            }
            "[LetDown]" -> {
                R.drawable.emoji_letdown
            }
            "[Duh]" -> {
                R.drawable.emoji_duh
            }
            "[Helpless]" -> {
                R.drawable.emoji_helpless
            }
            "[Facepalm]" -> {
                R.drawable.emoji_facepalm
            }
            "[Smirk]" -> {
                R.drawable.emoji_smirk
            }
            "[Concernet]" -> {
                R.drawable.emoji_concernet
            }
            "[Yeah]" -> {
                R.drawable.emoji_yeah
            }
            "[Onlooker]" -> {
                R.drawable.emoji_onlooker
            }
            "[GoForlt]" -> {
                R.drawable.emoji_goforlt
            }
            "[OMG]" -> {
                R.drawable.emoji_omg
            }
            "[Doge]" -> {
                R.drawable.emoji_doge
            }
            "[NoProblem]" -> {
                R.drawable.emoji_noprob
            }
            "[Wow]" -> {
                R.drawable.emoji_wow
            }
            "[Boring]" -> {
                R.drawable.emoji_boring
            }
            "[Sigh]" -> {
                R.drawable.emoji_sigh
            }
            "[SpurtingBlood]" -> {
                R.drawable.emoji_spurtingblood
            }
            "[Broken]" -> {
                R.drawable.emoji_broken
            }
            "[Lips]" -> {
                R.drawable.emoji_lips
            }
            "[Heart]" -> {
                R.drawable.emoji_heart
            }
            "[BrokenHeart]" -> {
                R.drawable.emoji_brokenheart
            }
            "[Hug]" -> {
                R.drawable.emoji_hug
            }
            "[ThumbsUp]" -> {
                R.drawable.emoji_thumbsup
            }
            "[ThumbsDown]" -> {
                R.drawable.emoji_thumbsdown
            }
            "[Shake]" -> {
                R.drawable.emoji_shake
            }
            "[Peace]" -> {
                R.drawable.emoji_peace
            }
            "[LoveYou]" -> {
                R.drawable.emoji_loveyou
            }
            "[OK]" -> {
                R.drawable.emoji_ok
            }
            "[Worship]" -> {
                R.drawable.emoji_worship
            }
            "[Cheers]" -> {
                R.drawable.emoji_cheers
            }
            "[Coffee]" -> {
                R.drawable.emoji_coffee
            }
            "[Cake]" -> {
                R.drawable.emoji_cake
            }
            "[Rose]" -> {
                R.drawable.emoji_rose
            }
            "[Wilt]" -> {
                R.drawable.emoji_wilt
            }
            "[Bomb]" -> {
                R.drawable.emoji_bomb
            }
            "[Poop]" -> {
                R.drawable.emoji_poop
            }
            "[Moon]" -> {
                R.drawable.emoji_moon
            }
            "[Sun]" -> {
                R.drawable.emoji_sun
            }
            "[Party]" -> {
                R.drawable.emoji_party
            }
            "[GiftF]" -> {
                R.drawable.emoji_gift
            }
            else -> R.drawable.emoji_smile
        }
    }

    /**
     * This is the same mapping as the overload above, keyed by a bare code string. It is the
     * version createEmoji1 and inputEmoji1 use, since they only hold the code.
     */
    private fun getExpressionEmojiResId(code: String): Int {
        return when (code) {
            "[Smile]" -> {
                R.drawable.emoji_smile
            }
            "[Drool]" -> {
                R.drawable.emoji_drool
            }
            "[CoolGuy]" -> {
                R.drawable.emoji_coolguy
            }
            "[Sob]" -> {
                R.drawable.emoji_sob
            }
            "[Shy]" -> {
                R.drawable.emoji_shy
            }
            "[Silent]" -> {
                R.drawable.emoji_silent
            }
            "[Sleep]" -> {
                R.drawable.emoji_sleep
            }
            "[Cry]" -> {
                R.drawable.emoji_cry
            }
            "[Awkward]" -> {
                R.drawable.emoji_awkward
            }
            "[Angry]" -> {
                R.drawable.emoji_angry
            }
            "[Tongue]" -> {
                R.drawable.emoji_tongue
            }
            "[Grin]" -> {
                R.drawable.emoji_grin
            }
            "[Surprise]" -> {
                R.drawable.emoji_surprise
            }
            "[Frown]" -> {
                R.drawable.emoji_frown
            }
            "[Puke]" -> {
                R.drawable.emoji_puke
            }
            "[Chuckle]" -> {
                R.drawable.emoji_chuckle
            }
            "[Joyful]" -> {
                R.drawable.emoji_joyful
            }
            "[Smug]" -> {
                R.drawable.emoji_smug
            }
            "[Drowsy]" -> {
                R.drawable.emoji_drowsy
            }
            "[Panic]" -> {
                R.drawable.emoji_panic
            }
            "[Sweat]" -> {
                R.drawable.emoji_sweat
            }
            "[Laugh]" -> {
                R.drawable.emoji_laugh
            }
            "[Scold]" -> {
                R.drawable.emoji_scold
            }
            "[Shocked]" -> {
                R.drawable.emoji_shocked
            }
            "[Shhh]" -> {
                R.drawable.emoji_shhh
            }
            "[Dizzy]" -> {
                R.drawable.emoji_dizzy
            }
            "[Toasted]" -> {
                R.drawable.emoji_toasted
            }
            "[Skull]" -> {
                R.drawable.emoji_skull
            }
            "[Hammer]" -> {
                R.drawable.emoji_hammer
            }
            "[Bye]" -> {
                R.drawable.emoji_bye
            }
            "[Wipe]" -> {
                R.drawable.emoji_wipe
            }
            "[Handclap]" -> {
                R.drawable.emoji_handclap
            }
            "[Flushed]" -> {
                R.drawable.emoji_flushed
            }
            "[Trick]" -> {
                R.drawable.emoji_trick
            }
            "[BahL]" -> {
                R.drawable.emoji_bah_
            }
            "[Yawn]" -> {
                R.drawable.emoji_yawn
            }
            "[Shrunken]" -> {
                R.drawable.emoji_shrunken
            }
            "[Sly]" -> {
                R.drawable.emoji_sly
            }
            "[Kiss]" -> {
                R.drawable.emoji_kiss
            }
            "[Whimper]" -> {
                R.drawable.emoji_whimper
            }
            "[Lol]" -> {
                R.drawable.emoji_lol
            }
            "[Wrath]" -> {
                R.drawable.emoji_wrath
            }
            "[LetDown]" -> {
                R.drawable.emoji_letdown
            }
            "[Duh]" -> {
                R.drawable.emoji_duh
            }
            "[Helpless]" -> {
                R.drawable.emoji_helpless
            }
            "[Facepalm]" -> {
                R.drawable.emoji_facepalm
            }
            "[Smirk]" -> {
                R.drawable.emoji_smirk
            }
            "[Concernet]" -> {
                R.drawable.emoji_concernet
            }
            "[Yeah]" -> {
                R.drawable.emoji_yeah
            }
            "[Onlooker]" -> {
                R.drawable.emoji_onlooker
            }
            "[GoForlt]" -> {
                R.drawable.emoji_goforlt
            }
            "[OMG]" -> {
                R.drawable.emoji_omg
            }
            "[Doge]" -> {
                R.drawable.emoji_doge
            }
            "[NoProblem]" -> {
                R.drawable.emoji_noprob
            }
            "[Wow]" -> {
                R.drawable.emoji_wow
            }
            "[Boring]" -> {
                R.drawable.emoji_boring
            }
            "[Sigh]" -> {
                R.drawable.emoji_sigh
            }
            "[SpurtingBlood]" -> {
                R.drawable.emoji_spurtingblood
            }
            "[Broken]" -> {
                R.drawable.emoji_broken
            }
            "[Lips]" -> {
                R.drawable.emoji_lips
            }
            "[Heart]" -> {
                R.drawable.emoji_heart
            }
            "[BrokenHeart]" -> {
                R.drawable.emoji_brokenheart
            }
            "[Hug]" -> {
                R.drawable.emoji_hug
            }
            "[ThumbsUp]" -> {
                R.drawable.emoji_thumbsup
            }
            "[ThumbsDown]" -> {
                R.drawable.emoji_thumbsdown
            }
            "[Shake]" -> {
                R.drawable.emoji_shake
            }
            "[Peace]" -> {
                R.drawable.emoji_peace
            }
            "[LoveYou]" -> {
                R.drawable.emoji_loveyou
            }
            "[OK]" -> {
                R.drawable.emoji_ok
            }
            "[Worship]" -> {
                R.drawable.emoji_worship
            }
            "[Cheers]" -> {
                R.drawable.emoji_cheers
            }
            "[Coffee]" -> {
                R.drawable.emoji_coffee
            }
            "[Cake]" -> {
                R.drawable.emoji_cake
            }
            "[Rose]" -> {
                R.drawable.emoji_rose
            }
            "[Wilt]" -> {
                R.drawable.emoji_wilt
            }
            "[Bomb]" -> {
                R.drawable.emoji_bomb
            }
            "[Poop]" -> {
                R.drawable.emoji_poop
            }
            "[Moon]" -> {
                R.drawable.emoji_moon
            }
            "[Sun]" -> {
                R.drawable.emoji_sun
            }
            "[Party]" -> {
                R.drawable.emoji_party
            }
            "[GiftF]" -> {
                R.drawable.emoji_gift
            }
            else -> R.drawable.emoji_smile
        }
    }

    /**
     * 处理字符串中的表情
     */
    fun createEmoji(
        content: SpannableStringBuilder, width: Int, height: Int, sizeEmoji: String = "16dp"
    ): SpannableStringBuilder {
        // The builder is reassigned from each helper's return value. The helper mutates and
        // returns the same object it was given, so the caller's content is changed in place.
        var builder = content
        // Runs once per catalogue code, so one call scans the text 81 times at minimum, plus one
        // more scan for every match that is replaced.
        getCodeList().forEach {
            builder = createEmoji1(builder,it,width,height,sizeEmoji)
        }
        return builder
    }

    /**
     * 处理字符串中的表情
     */
    private fun createEmoji1(
        content: SpannableStringBuilder, code: String, width: Int, height: Int, sizeEmoji: String = "16dp"
    ): SpannableStringBuilder {
        // Handles one code: it replaces the first occurrence, then calls itself to look for the
        // next one, until none are left.
        var builder = content
        // This Kotlin contains on CharSequence is a plain substring search over the current text,
        // spans included as characters.
        if (content.contains(code)){
            val codeInText = code
            // The search always starts from the beginning. This works because each earlier match
            // has already been replaced, so the first remaining hit is the next one to handle.
            val codeIndex = content.indexOf(codeInText)
            val resId = getExpressionEmojiResId(code)
            //处理表情
            var emojiContent: SpannableStringBuilder? = null
            var bitmap: Bitmap? = null
            // Codes from getCodeList are never blank, so this branch is always taken on that path.
            if (code.isNotBlank()) {
                // The first attempt passes no source bitmap, only the code joined to the size
                // string, for example "[Smile]16dp".
                bitmap = Image64Util.base64ToBitmap(
                    code + sizeEmoji, null, width, height
                )
                // On a miss, the drawable is decoded and handed to a second call with the same
                // key, so Image64Util can build the bitmap from it.
                if (bitmap == null) {
                    bitmap = ImageUtils.getBitmap(resId)
                    bitmap = Image64Util.base64ToBitmap(
                        code + sizeEmoji, bitmap, width, height
                    )
                }
            }
            // The span is only built from a non-null bitmap. The 2 passed to appendImage is handed
            // through unchanged.
            if (bitmap != null) {
                emojiContent = IMSpanUtils().appendImage(bitmap, 2).create()
            }
            //删除旧表情数据
            builder.replace(codeIndex, codeIndex + codeInText.length, "")
            //将表情数据添加进原文本中
            builder.insert(codeIndex, emojiContent)
            // This is the recursion step. For "a[Sob]b[Sob]", the first pass replaces the match at
            // index 1, and the next call finds the one that followed it. Recursion ends when
            // contains fails, so it relies on the inserted span not containing the code's text.
            // Depth equals the number of matches.
            builder = createEmoji1(builder,code, width,height,sizeEmoji)
        }
        // Returns the same builder object that came in, now modified.
        return builder
    }

    /**
     * 输入文字时处理表情
     */
    fun inputEmoji(
        content: SpannableStringBuilder, width: Int, height: Int, sizeEmoji: String = "16dp"
    ): SpannableStringBuilder {
        // This mirrors createEmoji, but uses inputEmoji1. That version resumes each search after
        // the last replacement instead of rescanning from the start, and it passes an
        // ExpressionEmoji to the span.
        var builder = content
        getCodeList().forEach {
            // Each call starts with index 0, so every code is searched across the whole text.
            builder = inputEmoji1(builder,it,width,height,sizeEmoji)
        }
        return builder
    }

    /**
     * 输入文字时处理表情
     */
    private fun inputEmoji1(
        content: SpannableStringBuilder,
        code: String,
        width: Int,
        height: Int,
        sizeEmoji: String = "16dp",
        index: Int = 0
    ): SpannableStringBuilder {
        // index is the position in the builder where this call starts searching. Each recursive
        // call raises it past the match it has just replaced.
        var builder = content
        // Stops once index reaches the last character. An empty builder (0 >= -1) or a
        // one-character builder (0 >= 0) returns untouched at once.
        if (index >= builder.length - 1) return builder
        var str = ""
        // At index 0 the whole text is searched. Otherwise only the tail from index onward is
        // searched, so earlier text is not matched again.
        str = if (index == 0) {
            builder.toString()
        } else {
            builder.subSequence(index, builder.length).toString()
        }
        if (str.contains(code)) {
            val codeInText = code
            // Converts a position in the tail back to a position in the builder. For example, with
            // index 10 and a match at 4 in the tail, the code starts at 14.
            val codeIndex = str.indexOf(codeInText) + index
            val resId = getExpressionEmojiResId(code)
            // Wraps the code and its drawable id, with type 1, so the image span can carry which
            // emoji it represents.
            val emoji = ExpressionEmoji(1,code, resId)
            //处理表情
            var emojiContent: SpannableStringBuilder? = null
            var bitmap: Bitmap? = null
            if (code.isNotBlank()) {
                bitmap = Image64Util.base64ToBitmap(
                    code + sizeEmoji, null, width, height
                )
                if (bitmap == null) {
                    bitmap = ImageUtils.getBitmap(resId)
                    bitmap = Image64Util.base64ToBitmap(
                        code + sizeEmoji, bitmap, width, height
                    )
                }
            }
            if (bitmap != null) {
                // Unlike createEmoji1, this uses the appendImage overload that takes the
                // ExpressionEmoji object instead of the number 2.
                emojiContent = IMSpanUtils().appendImage(bitmap, emoji).create()
            }
            //删除旧表情数据
            builder.replace(codeIndex, codeIndex + codeInText.length, "")
            //将表情数据添加进原文本中
            builder.insert(codeIndex, emojiContent)
            // The next search starts at codeIndex plus the length of the code text. For "[Smile]"
            // found at 14, that is 21. The return value is not used, because the recursive call
            // changes this same builder in place.
            inputEmoji1(
                builder, code, width, height, sizeEmoji, codeIndex + codeInText.length
            )
        }
        // Returns the builder that was passed in, with every match of this code from index onward
        // replaced.
        return builder
    }

}
