/*
 * Polls a server every five minutes for the app's message list and posts a status-bar notification
 * when new messages appear. A Timer, restarted on each start command and cancelled on destroy,
 * runs the poll. The HTTP callback parses the JSON, compares it with the list held by the caching
 * manager, and then stores the new list. Notifications open the messages screen for the tab whose
 * id and label came with the latest start intent. Clients in the same package can reach the
 * running instance through the local binder.
 */
package com.prisalor.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.layout.R;
import com.prisalor.model.MessageItem;
import com.prisalor.utils.JsonParserUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessagesService extends Service {
	private Timer pushNotificationTimer;
	/**
	 * Tab id and label from the last start intent, passed on to the notification's target screen;
	 * -1 means no id was given.
	 */
	private long tabId = -1;
	private String tabLabel;
	
	private final int PUSH_NOTIFICATIONS_PERIOD = 300000; // 5 min.
	private final int PUSH_NOTIFICATIONS_PERIOD_DELAY = 30000; // 30 sec.
	
	public class LocalBinder extends Binder {
		MessagesService getService() {
            return MessagesService.this;
        }
    }
	
	private final IBinder mBinder = new LocalBinder();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Each start with an intent replaces any earlier timer, so one timer polls.
			startAppService();
			tabId = intent.getLongExtra("TAB_UNIQUE_ID", -1); 	
			tabLabel = intent.getStringExtra("TAB_LABEL"); 	
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Cancelling ends the Timer thread, so no poll runs after the service is gone.
		if (pushNotificationTimer != null) {
			pushNotificationTimer.cancel();
		}
		super.onDestroy();
	}

	private void startAppService() {
		if (pushNotificationTimer != null) {
			pushNotificationTimer.cancel();
		}
		pushNotificationTimer = new Timer();
		pushNotificationTimer.schedule(
				getUpdatePushNotificationsTask(),
				PUSH_NOTIFICATIONS_PERIOD_DELAY, PUSH_NOTIFICATIONS_PERIOD); // 30 sec delay - 5 min period
	}
	
	private TimerTask getUpdatePushNotificationsTask() {
		return new TimerTask() { 
			public void run() {
				try {
					checkMessages();
				} catch (Throwable er) {
					er.printStackTrace();
				}
			} 
        };
	}
	
	private CachingManager cacher() {
		return AppCore.getInstance().getCachingManager();
	}
	
	private void checkMessages() {
		// The result arrives asynchronously, so the cached list is read when the response comes
		// back, not when the request was sent.
		AsyncCallback<String> downloadCallback = new AsyncCallback<String>() {			
			@Override
			public void onResult(String result) {
				List<MessageItem> newItems = JsonParserUtils.parseMessages(result);
				List<MessageItem> previousItems = cacher().getMessagesList();
				checkMessagesOnNew(newItems, previousItems);
			}
		};
			
		AppHttpUtils.executeGetRequest(String.format("http://www.appmaker.example/iphone/messages.php?app_code=%s&version=4", cacher().getAppCode()), downloadCallback);		
	}
	
	private void checkMessagesOnNew(List<MessageItem> newList, List<MessageItem> oldList) {
		// An empty or missing result changes nothing, not even the cache.
		if (newList != null && newList.size() > 0) {
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! newList.size()" + newList.size());
			if (oldList != null && oldList.size() > 0) {
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! oldList.size()" + oldList.size());												
				// Notifies at most once per poll, for the first unstored item whose title lacks
				// the placeholder text, and the cache is replaced either way. The title is shown
				// only when the count grew by exactly one: old 3 and new 4 shows the title, while
				// old 3 and new 5, or old 4 and new 4, posts an empty body.
				for (MessageItem messageItem : newList) {					
					if (messageItem != null && !messageItem.getTitle().contains("No messages") && !cacher().isMessageStored(messageItem)) {
						if ((oldList.size() + 1) == newList.size()) { // only one new message
							sendNotification(getString(R.string.push_notification_coming), messageItem.getTitle());
						} else {
							sendNotification(getString(R.string.push_notification_coming), "");
						}
						break;
					}
				}
				cacher().setMessagesList(newList);
			} else {
				// With no cached list yet, this list is stored, a single real message shows its
				// title, and any longer list posts an empty-body notice.
				cacher().setMessagesList(newList);
				if (newList.size() == 1) {
					if (newList.get(0) != null && !newList.get(0).getTitle().contains("No messages")) {
						sendNotification(getString(R.string.push_notification_coming), newList.get(0) == null ? "" : newList.get(0).getTitle());
					}
				} else {
					sendNotification(getString(R.string.push_notification_coming), "");  // it includes No messages case for check
				}							
			}
		}
	}
	
	private void sendNotification(String title, String body) {
		// A fixed id makes each notification replace the previous one instead of stacking.
		int notificationId = 1;
		Notification notification = getNotification(getApplicationContext(), R.drawable.icon_icon, title, body);
        // Get the notification manager service.
        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass the notification object to the notification manager service.
        notificationManager.notify(notificationId, notification);
			
	}
	
	private Notification getNotification(Context context, int notificationIcon, String title, String body) {
		long when = System.currentTimeMillis();
		Notification notification = new Notification(notificationIcon, title, when);
		// Dismissed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
		notificationIntent.putExtra("TAB_FRAGMENT", "messagesviewcontroller");
		notificationIntent.putExtra("TAB_UNIQUE_ID", tabId);
		notificationIntent.putExtra("TAB_LABEL", tabLabel);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so a tap opens the latest tab id and label.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, body, contentIntent);
		return notification;
	}
}
