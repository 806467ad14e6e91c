/*
 * Static helpers that push calls from Java into the JavaScript runtime, each posting a script
 * string to JSBridge.m_Handler so ConchJNI.RunJS runs on that handler's thread. switchAccountBack,
 * backLoginView and javaFresh clear GameUtils.clientRunning at once, before their script runs.
 * powerChange sends only while that flag is set, so battery reports stop as soon as a logout or
 * reload begins.
 */
package game.util;

import demo.JSBridge;

import eldetia.game.browser.ConchJNI;

public class CallJsUtil {

	public static void switchAccountBack(String success) {
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ConchJNI.RunJS("SDKManager.switchAccountBack('" + success + "')");
			}
		});
	}

	public static void powerChange(final int curr,final int total){
		if(GameUtils.clientRunning){
			JSBridge.m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// Both numbers travel as one quoted string: curr 80 and total 100 run
					// JsJavaInterface.onReceivePower('80,100').
					ConchJNI.RunJS("JsJavaInterface.onReceivePower('" + curr + "," +total+"')");
				}
			});
		}
	}

	public static void backLoginView(){
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ConchJNI.RunJS("JsJavaInterface.backLoginView()");
			}
		});
	}

	public static void javaFresh(){
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ConchJNI.RunJS("window.location.reload()");
			}
		});
	}

    public static void loginBack(String value) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	ConchJNI.RunJS("SDKManager.loginBack('"+ value +"')");
            }
        });
    }
}
