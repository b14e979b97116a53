/*
 * SpeechHelper listener that keeps no state; the constructor does not store the given service.
 */
package app.service.bridge;

import com.telnemex.intelligencedevicecontrol.service.MainService;

import app.speech.SpeechHelper;

public class ServiceEventHandler implements  SpeechHelper.Listener{
    public ServiceEventHandler(MainService mainService) {
    }
}
