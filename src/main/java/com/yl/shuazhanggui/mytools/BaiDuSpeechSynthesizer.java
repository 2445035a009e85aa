/*
 * Speaks text through one shared TextToSpeech tied to the application context. speak cuts off
 * whatever is playing. If the engine rejects the text, for example before initialisation finishes,
 * the text is kept in pending and onInit speaks it on success.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（收款结果等），由系统的 TextToSpeech 朗读；引擎未就绪时先记下，初始化完成后再读
 */
@SuppressWarnings("deprecation")
public class BaiDuSpeechSynthesizer implements TextToSpeech.OnInitListener {
    private static BaiDuSpeechSynthesizer instance;
    private final Context context;
    private final TextToSpeech tts;
    private String pending;

    private BaiDuSpeechSynthesizer(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }

    /** 每个应用进程一个实例 */
    public static synchronized BaiDuSpeechSynthesizer getinstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance and shuts down the old engine.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.tts.shutdown();
            }
            instance = new BaiDuSpeechSynthesizer(app);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
            if (pending != null) {
                tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null);
                pending = null;
            }
        }
    }

    public void speak(String text) {
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null) != TextToSpeech.SUCCESS) {
            // Only the latest failed text is kept; an earlier one is overwritten.
            pending = text;
        }
    }

    public void stop() {
        // Clearing pending stops a text held before init from being spoken later.
        pending = null;
        tts.stop();
    }
}
