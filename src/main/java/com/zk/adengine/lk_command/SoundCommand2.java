/*
 * Turns a sound element into three expressions plus a name and a source path, then on execute
 * either changes that sound's volume or plays it through the engine. parse reads the attributes
 * and must succeed before execute, which dereferences every expression. A "sound" value other than
 * -1 selects the volume path. Otherwise a "src" attribute loads the file from the engine's base
 * path and plays it, and without one the "play" and "reset" expressions decide how to play.
 */
package com.zk.adengine.lk_command;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.AdEngineConfig;

import org.xmlpull.v1.XmlPullParser;

public class SoundCommand2 extends BaseCommand {
   
    private Expression soundExpression;
    private Expression playExpression;
    private Expression resetExpression;
    
    private String soundName;
    private String sourceName;

    public SoundCommand2(AdEngineConfig engine) {
        super(engine);
    }

    @Override
    public boolean parse(XmlPullParser parser, String text) {
        try {
            soundName = parser.getAttributeValue(null, "name");
            sourceName = parser.getAttributeValue(null, "src");
            playExpression = new Expression(engine, "play", 
                    parser.getAttributeValue(null, "play"), -1.0f, null, false);
            soundExpression = new Expression(engine, "sound", 
                    parser.getAttributeValue(null, "sound"), -1.0f, null, false);
            resetExpression = new Expression(engine, "reset", 
                    parser.getAttributeValue(null, "reset"), 1.0f, null, false);

            parseCommonAttributes(parser);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void execute() {
        if (soundExpression.evaluate() != -1) {
            float volume = soundExpression.evaluate();
            engine.setSoundVolume(soundName, volume);
            engine.applySoundVolume(soundName, volume);
        } else {
            if (sourceName != null) {
                engine.loadSound(soundName, 
                        engine.basePath + sourceName, 
                        tag, count, textExpression != null ? textExpression.getValue() : "", extras);
                // After loading, play is always requested as true; only the reset flag comes from
                // its expression.
                engine.playSound(soundName, true, resetExpression.evaluate() == 1);
            } else {
                engine.playSound(soundName, 
                        playExpression.evaluate() == 1, 
                        resetExpression.evaluate() == 1);
            }
        }
    }
}
