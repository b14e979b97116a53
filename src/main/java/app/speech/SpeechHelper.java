/*
 * Speaks text in Chinese through the platform TextToSpeech engine, which starts asynchronously and
 * reports its result to onInit.
 */
package app.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * 语音播报：Android TextToSpeech，中文
 */
public class SpeechHelper implements TextToSpeech.OnInitListener {

    /**
     * 播报的监听者
     */
    public interface Listener {
    }

    public final Listener listener;
    public final TextToSpeech textToSpeech;

    public SpeechHelper(Context context, Listener listener) {
        this.listener = listener;
        this.textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.CHINA);
        } else {
            Log.e("SpeechHelper", "onInit: " + status);
        }
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops whatever is still playing or queued, so the newest text always wins;
        // every utterance uses the same id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }

    public void release() {
        // Calling stop before shutdown halts speech at once; the engine can't be used after this.
        textToSpeech.stop();
        textToSpeech.shutdown();
    }
}
