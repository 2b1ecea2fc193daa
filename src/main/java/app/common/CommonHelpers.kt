/*
 * Provides static helpers for Java and Kotlin callers: component definitions, an anonymous device
 * id cached in a static field and in shared preferences, scene2d layout and loading widgets, a
 * sender for volume changes, and Vorbis comment header parsing. The UI helpers need host to be
 * assigned before they run. The Vorbis helpers share a BitReader whose position moves forward with
 * each read, so readCommentsHeader runs checkVorbisHeader before reading the vendor and comment
 * fields. Subclasses supply the abstract compare-and-set, next-link, thread and byte-writing
 * members.
 */
package app.common

import android.content.Context
import android.util.Base64
import app.game.AppHelper
import app.ui4.GameScreen
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.facebook.appevents.AppEventsLoggerImpl
import com.kotcrab.vis.ui.widget.VisLabel
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import components.ComponentDefinition
import components.ComponentDependency
import components.InstanceFactory
import enums.EnumEntryList
import factories.SwitchFactory
import futures.AsyncResult
import futures.ResultListener
import futures.ResultWaiter
import util.BitReader
import util.Logger
import metadata.VorbisCommentList
import parsing.ParserException
import picture.PictureParser
import providers.ContextProvider
import app.holder.AdHolder
import report.ErrorReporter
import components.ComponentSource
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext
import vorbis.VorbisComment
import app.ui.HorizontalRow
import app.game.SettingsBuilder
import work.TaskListener
import work.TaskResult
import work.TaskWaiter
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.UUID

abstract class CommonHelpers {

    companion object {
        @JvmField
        var host: SettingsBuilder? = null

        @JvmStatic
        fun createSourceComponent(name: String, version: String): ComponentDefinition<*> {
            val source = ComponentSource(name, version)
            // The definition is keyed by ComponentSource, and its factory is built around the one
            // source made from name and version.
            val builder = ComponentDefinition.builder(ComponentSource::class.java)
            builder.kind = 1
            builder.factory = InstanceFactory(source)
            return builder.build()
        }

        @JvmStatic
        fun getAnonymousDeviceId(context: Context): String {
            // Double-checked locking: the unsynchronized null test skips the lock once the id is
            // cached, and the second test inside staticLock stops two threads from both loading or
            // generating an id.
            if (AppEventsLoggerImpl.anonymousAppDeviceGUID == null) {
                synchronized(AppEventsLoggerImpl.staticLock) {
                    if (AppEventsLoggerImpl.anonymousAppDeviceGUID == null) {
                        // Mode 0 is Context.MODE_PRIVATE; on first run there is no stored value,
                        // so this is null.
                        val storedGuid = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                            .getString("anonymousAppDeviceGUID", null)
                        // The assignment is skipped while ErrorReporter.isCrashing reports true
                        // for the logger class, and any Throwable goes to ErrorReporter instead of
                        // propagating.
                        if (!ErrorReporter.isCrashing(AppEventsLoggerImpl::class.java)) {
                            try {
                                AppEventsLoggerImpl.anonymousAppDeviceGUID = storedGuid
                            } catch (e: Throwable) {
                                ErrorReporter.handleThrowable(AppEventsLoggerImpl::class.java, e)
                            }
                        }
                        // No stored id yet: generate one and persist it.
                        if (AppEventsLoggerImpl.anonymousAppDeviceGUID == null) {
                            val generatedGuid = "XZ" + UUID.randomUUID()
                            if (!ErrorReporter.isCrashing(AppEventsLoggerImpl::class.java)) {
                                try {
                                    AppEventsLoggerImpl.anonymousAppDeviceGUID = generatedGuid
                                } catch (e: Throwable) {
                                    ErrorReporter.handleThrowable(AppEventsLoggerImpl::class.java, e)
                                }
                            }
                            // Persists whatever the field now holds, so later process starts read
                            // this id back instead of generating a new one.
                            context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                                .putString("anonymousAppDeviceGUID", AppEventsLoggerImpl.anonymousAppDeviceGUID).apply()
                        }
                    }
                }
            }
            // Throws IllegalStateException if the field is still null, for example when the
            // isCrashing check skipped both assignments.
            val uuid = checkNotNull(AppEventsLoggerImpl.anonymousAppDeviceGUID)
            return uuid
        }

        @JvmStatic
        fun addWrappedLabel(table: Table, text: String) {
            // Throws NullPointerException when host has not been assigned before this call.
            host!!
            val label = VisLabel(text, "default")

            label.setWrap(true)
            label.setAlignment(Align.center)
            // pack sizes the label to its preferred size, so glyphLayout then holds the measured
            // text width.
            label.pack()

            // Clamps the cell width: text measuring 300 gets a 560 cell, and text measuring 900
            // gets 680 and wraps inside it.
            val width = label.glyphLayout.width.toInt().coerceIn(560, 680)
            table.add(label)
                .width(width.toFloat())
                .minHeight(150f)
                .row()
        }

        @JvmStatic
        fun createLoadingSpinner(): HorizontalRow {
            host!!
            val overlay = HorizontalRow()
            // Sized to the whole world and centred on it, so the overlay spans the screen.
            overlay.setSize(AppHelper.getWorldWidth().toFloat(), AppHelper.getWorldHeight().toFloat())
            overlay.setPosition(AppHelper.getCenterX().toFloat(), AppHelper.getCenterY().toFloat(), Align.center)
            overlay.align(Align.center)
            // Touchable.enabled lets the overlay itself take touches within its bounds, not only
            // its children.
            overlay.setTouchable(Touchable.enabled)
            val spinner: Actor = Image(AppHelper.loadRegion("loading.png", null))
            // Rotating about the centre keeps the image spinning in place; each cycle snaps
            // rotation back to 0, then turns it to -360 over 2 seconds.
            spinner.setOrigin(Align.center)
            // A count of -1 repeats the spin forever.
            spinner.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(0f), Actions.rotateTo(-360f, 2f))))
            overlay.addActor(spinner)
            return overlay
        }

        @JvmStatic
        fun enumEntriesOf(entries: Array<Enum<*>>): EnumEntryList =
            EnumEntryList(entries)

        @JvmStatic
        fun createContextComponent(
            name: String,
            provider: ContextProvider,
        ): ComponentDefinition<*> {
            val builder = ComponentDefinition.builder(ComponentSource::class.java)
            builder.kind = 1
            // Unlike createSourceComponent, this definition declares a dependency on Context and
            // leaves instance creation to SwitchFactory with the given name and provider.
            builder.addDependency(ComponentDependency.of(Context::class.java))
            builder.factory = SwitchFactory(5, name, provider)
            return builder.build()
        }

        /**
         * Positions the screen's actors relative to the display.
         */
        @JvmStatic
        fun layoutActors(c: GameScreen) {
            host!!
            // Baseline of the top row, 54 units below the top edge; with a world height of 720 it
            // is 666.
            val topRowY = AppHelper.getWorldHeight() - 54
            // Each actor is optional, and a null one is skipped without affecting the others.
            c.background?.apply {
                setOrigin(Align.center)
                setPosition(AppHelper.getCenterX().toFloat(), AppHelper.getCenterY().toFloat(), Align.center)
            }
            c.header?.apply {
                width = AppHelper.getWorldWidth().toFloat()
                setPosition(AppHelper.getCenterX().toFloat(), AppHelper.getWorldHeight().toFloat(), Align.top)
            }
            c.backButton?.let { backButton ->
                backButton.setPosition(16f, topRowY.toFloat(), Align.left)
                // The title is placed only when a back button exists, starting 16 units right of
                // the button's right edge; a button at x 16 that is 80 wide puts the title at x
                // 112.
                c.titleLabel?.apply {
                    width = 252f
                    setPosition(backButton.x + backButton.width + 16f, topRowY.toFloat(), Align.left)
                }
            }
            c.optionButton?.apply {
                // Right-aligned 16 units in from the right edge, matching the back button's left
                // margin.
                setPosition((AppHelper.getWorldWidth() - 16).toFloat(), topRowY.toFloat(), Align.right)
            }
        }

        @JvmStatic
        fun handleVolumeChange(
            controller: SendChannel<VolumeSettingsChange>,
            change: VolumeSettingsChange
        ) {
            // trySend returns at once and fails when the channel buffer is full or the channel is
            // closed.
            val result = controller.trySend(change)
            // Fall back to a blocking send when the immediate offer failed.
            if (result.isFailure) {
                // runBlocking holds the calling thread until send completes; runCatching swallows
                // exceptions such as a closed-channel error, so the change is dropped and nothing
                // is thrown.
                runBlocking(EmptyCoroutineContext) { runCatching { controller.send(change) } }
            }
        }

        @JvmStatic
        fun parseVorbisComments(commentStrings: List<String>): VorbisCommentList? {
            val entries = ArrayList<Any>()
            for (i in commentStrings.indices) {
                val comment = commentStrings[i]
                // A limit of 2 splits only at the first =, so TITLE=a=b gives key TITLE and value
                // a=b; text without = yields one part.
                val parts = comment.split("=", limit = 2)
                if (parts.size != 2) {
                    Logger.warn("VorbisUtil", "Failed to parse Vorbis comment: " + comment)
                } else if (parts[0] == "METADATA_BLOCK_PICTURE") {
                    try {
                        // A Base64 decode or picture parse failure surfaces as a RuntimeException,
                        // which is logged and skipped so the other comments still load.
                        val bytes = Base64.decode(parts[1], Base64.DEFAULT)
                        entries.add(PictureParser.parse(BitReader(bytes)))
                    } catch (e: RuntimeException) {
                        Logger.warn("VorbisUtil", "Failed to parse vorbis picture", e)
                    }
                } else {
                    entries.add(VorbisComment(parts[0], parts[1]))
                }
            }
            // Returns null, not an empty list, when nothing was parsed, including empty input or
            // every entry failing.
            return if (entries.isEmpty()) null else VorbisCommentList(entries)
        }

        /**
         * Checks the packet type byte followed by the "vorbis" signature.
         * When [quiet] is false a mismatch throws instead of returning false.
         */
        @JvmStatic
        @Throws(ParserException::class)
        fun checkVorbisHeader(type: Int, reader: BitReader, quiet: Boolean): Boolean {
            // Seven bytes are needed, one type byte plus six signature bytes; checking first keeps
            // the reads below from running past the data.
            if (reader.bytesRemaining() < 7) {
                if (!quiet)
                    throw ParserException.create("too short header: " + reader.bytesRemaining(), null)
                return false
            }

            // Reads consume bytes, so after a mismatch the reader stays past whatever was already
            // read.
            if (reader.readUnsignedByte() != type) {
                if (!quiet)
                    throw ParserException.create("expected header type " + Integer.toHexString(type), null)
                return false
            }

            // The || chain stops at the first mismatching byte, so fewer than six bytes may be
            // consumed.
            if (reader.readUnsignedByte() != 118
                || reader.readUnsignedByte() != 111
                || reader.readUnsignedByte() != 114
                || reader.readUnsignedByte() != 98
                || reader.readUnsignedByte() != 105
                || reader.readUnsignedByte() != 115
            ) {
                if (!quiet)
                    throw ParserException.create("expected characters 'vorbis'", null)
                return false
            }

            return true
        }

        @JvmStatic
        fun bitLength(value: Int): Int {
            // Counts right shifts until the value reaches zero: 5 goes to 2, 1, 0 for a result of
            // 3; 0 and every negative value return 0 because the loop never runs.
            var i = 0
            var v = value
            while (v > 0) {
                i++
                v = v ushr 1
            }
            return i
        }

        @JvmStatic
        fun Reader.readFully(): String {
            val writer = StringWriter()
            // read returns -1 only at end of stream, so each chunk is written until then; the loop
            // blocks on a slow reader and does not close it.
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var n: Int
            while ((read(buffer).also { n = it }) >= 0) {
                writer.write(buffer, 0, n)
            }
            return writer.toString()
        }

        @JvmStatic
        @Throws(ParserException::class)
        fun readCommentsHeader(
            bits: BitReader,
            globalHeader: Boolean,
            readFraming: Boolean
        ): AdHolder {
            // With a global header the type-3 check runs in throwing mode, so a bad header raises
            // ParserException instead of returning false.
            if (globalHeader) checkVorbisHeader(3, bits, false)
            // Vendor string is read and skipped.
            bits.readString(bits.readUnsignedInt().toInt(), Charsets.UTF_8)

            // Read as an unsigned 32-bit count, so a large value stays positive for the bound
            // check below.
            val commentCount = bits.readUnsignedInt()
            // Every comment starts with a four-byte length field.
            if (commentCount > bits.bytesRemaining() / 4)
                throw ParserException.create("invalid comment count: " + commentCount, null)

            // Each comment is a length-prefixed UTF-8 string, read in order.
            val comments = Array(commentCount.toInt()) {
                bits.readString(bits.readUnsignedInt().toInt(), Charsets.UTF_8)
            }

            if (readFraming) {
                // Only the lowest bit of the next byte is the framing flag; the other bits are
                // ignored.
                val framingBit = bits.readUnsignedByte() and 1
                if (framingBit != 1)
                    throw ParserException.create("framing bit expected to be set", null)
            }

            return AdHolder(comments, 25)
        }
    }

    /**
     * The abstract members come in pairs, one overload for the AsyncResult and ResultWaiter types
     * and one for the TaskResult and TaskWaiter types, so a subclass must implement both.
     */
    abstract fun compareAndSetListeners(result: AsyncResult, expected: ResultListener?, update: ResultListener?): Boolean

    abstract fun compareAndSetListeners(result: TaskResult, expected: TaskListener?, update: TaskListener?): Boolean

    abstract fun compareAndSetValue(result: AsyncResult, expected: Any?, update: Any?): Boolean

    abstract fun compareAndSetValue(result: TaskResult, expected: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiters(result: AsyncResult, expected: ResultWaiter?, update: ResultWaiter?): Boolean

    abstract fun compareAndSetWaiters(result: TaskResult, expected: TaskWaiter?, update: TaskWaiter?): Boolean

    abstract fun setNext(waiter: ResultWaiter, next: ResultWaiter?)

    abstract fun setNext(waiter: TaskWaiter, next: TaskWaiter?)

    abstract fun setThread(waiter: ResultWaiter, thread: Thread?)

    abstract fun setThread(waiter: TaskWaiter, thread: Thread?)

    /**
     * Declared to throw IOException, so Java callers must handle it.
     */
    @Throws(IOException::class)
    abstract fun writeBytes(bytes: ByteArray, offset: Int, length: Int)
}
