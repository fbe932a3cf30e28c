/*
 * Base class that turns each status event into an asynchronous notifyMessage delivery to the app
 * entry; FriendService inherits it.
 */
package droid.frame.xmpp;

import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import droid.frame.App;
import droid.frame.utils.misc.Logger;

public abstract class BaseService {

    protected void reConnection(){
        notifyMessage(10002, 0, "");
    }

    protected void notifyMessage(final int messageType, final int messageCode, final String message) {
        Logger.log("xmpp:notify", messageType + " , " + messageCode + " , " + message);
        // Delivery runs later on the XMPPService handler's thread, so this method returns before
        // the app entry sees the event.
        XMPPService.getHandler().post(new Runnable() {

            public void run() {
                try {
                    // With no app entry the service is started and this event is dropped, not
                    // queued.
                    if (XMPPService.getInstance().getXMPPAppEntry() == null) {
                        XMPPApp.startXmppService(false);
                    } else {
                        XMPPService.getInstance().getXMPPAppEntry().notifyMessage(messageType, messageCode, message);
                    }
                } catch (RemoteException e) {
                    // A dead binder asks the main process to restart by broadcast; other remote
                    // errors are only logged.
                    if (e instanceof DeadObjectException){
                        Intent intent = new Intent("droid.intent.start_main_process");
                        App.getContext().sendBroadcast(intent);
                    }else{
                        Logger.error("xmpp:notify", e.getMessage(), e);
                    }
                } catch (Exception e) {
                    if (e!=null) e.printStackTrace();
                }
            }

        });
    }

}
