/*
 * Holds the latest shot values waiting to be sent: position, angle, power, pocket and cue offset.
 * Values come in as numbers or from JSON in millionths and leave through flushToJson, which writes
 * each set value and then clears them all, so each value goes out once. hasPending and flushToJson
 * lock on the instance. postTo casts posX to an Executor, and openAssetStream casts posY to an
 * AssetReporter.
 */
package app.replay;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.JsonValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

import app.assets.AssetReporter;
import app.math.Angles;
import app.tasks.ExecutorTask;

public final class PendingShotState {
    public Object posX;
    public Object posY;
    public Serializable angle;
    public Object power;
    public Serializable pocket;
    public Object offsetX;
    public Serializable offsetY;
    /**
     * Set true by the typed constructor; from JSON it is read only when both offsets exist and
     * defaults to true; the no-arg constructor leaves it false.
     */
    public boolean offsetCommitted;

    public PendingShotState(Double d, Double d2, Double d3, Double d4, Double d5, Double d6, Byte b) {
        this.posX = d;
        this.posY = d2;
        this.angle = d3;
        this.power = d4;
        this.offsetX = d5;
        this.offsetY = d6;
        this.offsetCommitted = true;
        this.pocket = b;
    }

    /**
     * JSON values are longs in millionths, so a posX of 1500000 becomes 1.5. Position and offset
     * are read only in pairs; a lone posX leaves both null.
     */
    public PendingShotState(JsonValue jsonValue) {
        if (jsonValue.has("posX") && jsonValue.has("posY")) {
            this.posX = jsonValue.getLong("posX") / 1E06;
            this.posY = jsonValue.getLong("posY") / 1E06;
        }
        if (jsonValue.has("angle")) {
            this.angle = jsonValue.getLong("angle") / 1E06;
        }
        if (jsonValue.has("power")) {
            this.power = jsonValue.getLong("power") / 1E06;
        }
        if (jsonValue.has("pocket")) {
            // The pocket is a plain byte and is not scaled.
            this.pocket = Byte.valueOf(jsonValue.getByte("pocket"));
        }
        if (jsonValue.has("offsetX") && jsonValue.has("offsetY")) {
            this.offsetX = jsonValue.getLong("offsetX") / 1E06;
            this.offsetY = jsonValue.getLong("offsetY") / 1E06;
            this.offsetCommitted = jsonValue.getBoolean("offsetCommitted", true);
        }
    }

    /**
     * The pocket is not checked, so a state holding only a pocket reports nothing pending.
     */
    public boolean hasPending() {
        synchronized (this) {
            return (Double) this.posX != null || (Double) this.posY != null || (Double) this.angle != null
                    || (Double) this.power != null || (Double) this.offsetX != null || (Double) this.offsetY != null;
        }
    }

    public void postTo(int i, Serializable serializable) {
        // The task runs on the Executor held in posX.
        ExecutorTask executorTask = new ExecutorTask(this, i, serializable, 7);
        ((Executor) this.posX).execute(executorTask);
    }

    public FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        try {
            // openFd cannot open assets stored compressed in the package. On FileNotFoundException
            // the method returns null, and a message mentioning compressed is also reported
            // through the AssetReporter in posY.
            return assets.openFd(path).createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("compressed")) {
                ((AssetReporter) this.posY).reportCompressed();
            }
            return null;
        }
    }

    /**
     * Incomplete pairs are skipped, so posX without posY writes neither. Every value except the
     * pocket goes through Angles.toFixed.
     */
    public void flushToJson(JsonValue local) {
        synchronized (this) {
            Double d = (Double) this.posX;
            if (d != null && (Double) this.posY != null) {
                local.add("posX", Angles.toFixed(d.doubleValue())).add("posY", Angles.toFixed(((Double) this.posY).doubleValue()));
            }
            Double d2 = (Double) this.angle;
            if (d2 != null) {
                local.add("angle", Angles.toFixed(d2.doubleValue()));
            }
            Double d3 = (Double) this.power;
            if (d3 != null) {
                local.add("power", Angles.toFixed(d3.doubleValue()));
            }
            Byte b = (Byte) this.pocket;
            if (b != null) {
                local.add("pocket", b);
            }
            Double d4 = (Double) this.offsetX;
            if (d4 != null && (Double) this.offsetY != null) {
                local.add("offsetX", Angles.toFixed(d4.doubleValue())).add("offsetY", Angles.toFixed(((Double) this.offsetY).doubleValue()))
                        .add("offsetCommitted", this.offsetCommitted, true);
            }
            // Every value is cleared, written or not, so a later flush does not resend it;
            // offsetCommitted is kept.
            this.posX = null;
            this.posY = null;
            this.angle = null;
            this.power = null;
            this.pocket = null;
            this.offsetX = null;
            this.offsetY = null;
        }
    }

    /**
     * Leaves every field null and offsetCommitted false.
     */
    public PendingShotState() {}
}
