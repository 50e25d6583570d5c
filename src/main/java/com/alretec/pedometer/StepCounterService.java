/*
 * Abstract started service that keeps today's step total in an ongoing notification and reacts to
 * activity recognition; subclasses supply the actual sensor through startStepSensing,
 * registerSensorListener and getStepServiceClass. onCreate sets up the system managers, the
 * activity-recognition PendingIntent, a local receiver for detected activities and start/stop
 * commands, and a shutdown receiver, then shows the notification. onStartCommand re-registers the
 * sensor listener, starts sensing, re-arms a repeating alarm that restarts the service, and
 * toggles pause when the intent carries action "pause". The displayed total is the repository's
 * stored value for today plus its running counter, pushed to the notification, a broadcast and the
 * home screen widgets. Pause state lives in the "pauseCount" preference; while it is present,
 * detected activities do not rebuild the notification and no wake lock is taken.
 */
package com.alretec.pedometer;

import app.callback.SettingsFragment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.AdManager;

import app.ads.PreferenceHelper;

import app.ui.styleable.StepsRepository;

import com.alretec.pedometer.activityrecognition.DetectedActivitiesService;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.SplashActivity;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import activitylog.ActivityRecord;
import activitylog.SaveStepsTask;

/**
Counts steps and updates phone notification with goal progress.

 */
abstract public class StepCounterService extends Service
		implements SensorEventListener {

	// Step/Calorie calculations
	protected static double strideFactor = (1.02784823 + 0.708) / 2.0;

	/**
	 * Body measures in kg and cm; zero means not loaded yet, and updateNotification reads each
	 * from preferences only while it is still zero.
	 */
	protected int weight = 0, height = 0;
	/**
	 * The "pedometer" preferences, assigned lazily in updateNotification or at the end of
	 * onCreate; they hold the "pauseCount" key that marks the paused state.
	 */
	protected SharedPreferences prefs;

	// Step count values
	protected static int savedSteps = 0, baseSteps = 0;

	// Sensor handlers
	protected SensorManager sensorManager;
	protected NotificationManager notificationManager;
	/**
	 * Partial wake lock taken only by the accelerometer subclass during moving activities, with a
	 * five-minute timeout.
	 */
	private PowerManager.WakeLock wakeLock;

	protected AppDatabase database;

	// Activity detection
	protected ActivityRecognitionClient activityClient;
	private Intent activityIntent;
	/**
	 * Routes recognition results to DetectedActivitiesService; the same PendingIntent is passed to
	 * both requestActivityUpdates and removeActivityUpdates, so it is built once in onCreate with
	 * request code 1.
	 */
	private PendingIntent activityPendingIntent;

	/**
	 * Text and icon shown in the notification's mode row, changed by onActivityDetected and by the
	 * start/stop commands.
	 */
	private String activityLabel = "REST";
	private int activityIconRes = R.drawable.ic_unknown;

	/**
	 * Confident samples counted since the last saved ActivityRecord, and the type of the previous
	 * sample; recordActivity compares against both.
	 */
	private int activitySampleCount = 0;
	private int lastActivityType = DetectedActivity.UNKNOWN;

	protected static long startTime = System.currentTimeMillis();

	/**
	 * Subclass hooks: begin sensing, name the concrete class used in restart PendingIntents, and
	 * register this listener with the given SensorManager.
	 */
	abstract protected boolean startStepSensing();

	abstract public Class<? extends StepCounterService> getStepServiceClass();

	abstract protected void registerSensorListener(SensorManager sensorManager);

	/**
	 * Copied from the "pendingResumeCalculation" preference on every onStartCommand for subclasses
	 * to read.
	 */
	protected boolean pendingResume =false;

	/**
	 * Calculate KCal from steps, weight and height
     */
	public static double computeCalories(int heightInCm, int weightInKg, int steps) {
		// Attempt to calculate burnt calories based on factors
		return steps * (weightInKg * 2.2 * 0.65 / (160934.4 / (heightInCm * 0.415)));
	}

	// Saves the step count on shutdown
	private final BroadcastReceiver shutdownReceiver = new ShutdownRecevier();

	/**
	 * Mirrors registerShutdownReceiver, which registers only on Android P and later, so
	 * unregistering is limited to the same versions.
	 */
	private void unregisterShutdownReceiver() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			unregisterReceiver(shutdownReceiver);
		}
	}

	/**
	 * Because onActivityDetected calls this before updating activityLabel, a saved record carries
	 * the label of the activity being left. Example: starting from UNKNOWN, a WALKING sample saves
	 * at once with count 1; a second WALKING leaves the count at 1; a STILL sample then raises it
	 * to 2 and saves 2 samples under the walking label.
	 */
	private void recordActivity(int currentActivityType) {
		activitySampleCount++;

		// Save activity after 10 samples or if activity type changed
		if (lastActivityType != currentActivityType || activitySampleCount >= 10) {

			Log.d("activity type" + currentActivityType, Integer.toString(activitySampleCount));
			// Timestamp in whole seconds since the epoch.
			long timeSlot = System.currentTimeMillis() / 1000;
			ActivityRecord record = new ActivityRecord(timeSlot, activityLabel, activitySampleCount);
			new SaveStepsTask(database, record).execute();

			activitySampleCount = 0;
			lastActivityType = currentActivityType;
		}
	}

    /**
     * Creates a silent, low-importance, lock-screen-visible channel on Android O and later and
     * returns its id; below O no channel is made and the initial value is returned.
     */
    private String ensureNotificationChannel(NotificationManager notificationManager) {
		String channelId ="";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// The user-visible name of the channel.
			CharSequence name = "com.kingfit.pedometer.notification";

			// Runs on every updateNotification call; re-creating a channel with an existing id
			// does not reset the settings the user has changed.
			NotificationChannel mChannel = new NotificationChannel("com.kingfit.pedometer.new", name, NotificationManager.IMPORTANCE_LOW);
			mChannel.enableVibration(false);

			int importance = NotificationManager.IMPORTANCE_LOW;
			mChannel.setImportance(importance);

			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.
		notificationManager.createNotificationChannel(mChannel);
			channelId = "com.kingfit.pedometer.new";
		}

		return channelId;
	}

	/**
	 * Maps the activity type to a label, icon and wake-lock action: foot, bicycle, tilting,
	 * walking and running take the wake lock, while vehicle, still and unknown release it. UNKNOWN
	 * keeps the previous icon, and types not listed leave both label and icon unchanged.
	 */
	private void onActivityDetected(int type, int confidence) {
		recordActivity(type);

		switch (type) {
		case DetectedActivity.IN_VEHICLE:
			activityLabel = getString(R.string.activity_in_vehicle);
			activityIconRes = R.drawable.ic_driving;
			releaseWakeLock();
			break;
		case DetectedActivity.ON_BICYCLE:
			activityLabel = getString(R.string.activity_on_bicycle);
			activityIconRes = R.drawable.ic_on_bicycle;
			acquireWakeLock();
			break;
		case DetectedActivity.ON_FOOT:
			activityLabel = getString(R.string.activity_on_foot);
			activityIconRes = R.drawable.ic_walking;
			acquireWakeLock();
			break;
		case DetectedActivity.STILL:
			activityLabel = getString(R.string.activity_still);
			activityIconRes = R.drawable.ic_still;
			releaseWakeLock();
			break;
		case DetectedActivity.UNKNOWN:
			activityLabel = getString(R.string.activity_unknown);
			releaseWakeLock();
			break;
		case DetectedActivity.TILTING:
			activityLabel = getString(R.string.activity_tilting);
			activityIconRes = R.drawable.ic_tilting;
			acquireWakeLock();
			break;
		case DetectedActivity.WALKING:
			activityLabel = getString(R.string.activity_walking);
			activityIconRes = R.drawable.ic_walking;
			acquireWakeLock();
			break;
		case DetectedActivity.RUNNING:
			activityLabel = getString(R.string.activity_running);
			activityIconRes = R.drawable.ic_running;
			acquireWakeLock();
			break;
		}

		 

		// While paused, the notification is not rebuilt here; otherwise the new activity shows at
		// once.
		if(prefs == null || !prefs.contains("pauseCount"))
			updateNotification();
	}

	// Dynamic activity receiver
BroadcastReceiver activityReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.pedometer.activityrecognition.detected_Activity")) {

			int type = intent.getIntExtra("type", DetectedActivity.UNKNOWN);
			int confidence = intent.getIntExtra("confidence", 0);

			// Only readings above 80 count, so a confidence of exactly 80 is dropped.
			if (confidence > 80)
				onActivityDetected(type, confidence);
		}else if (intent.getAction().equals("com.pedometer.activityrecognition.detected_ActivityStart")) {

			// The stored flag is read again in onCreate to decide whether to request updates after
			// a restart.
			PreferenceHelper.putBoolean(context, "ggp","activitytracker",true);
			startActivityUpdates();
			activityIconRes = R.drawable.ic_still;
			updateNotification();
		}else if (intent.getAction().equals("com.pedometer.activityrecognition.detected_ActivityStop")) {
			PreferenceHelper.putBoolean(context, "ggp","activitytracker",false);
			stopActivityUpdates();
			// Stopping clears the label and shows the power-off icon so the notification reflects
			// that tracking is off.
			activityLabel = "";
			activityIconRes = android.R.drawable.ic_lock_power_off;
			updateNotification();

		}
	}
};

	/**
	 * Registers for ACTION_SHUTDOWN at runtime from Android P on, with the Android 14 branch
	 * passing RECEIVER_NOT_EXPORTED; below P nothing is registered here.
	 */
	private void registerShutdownReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			Log.d("kingfit","register broadcastreceiver14");
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.ACTION_SHUTDOWN");
			registerReceiver(shutdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Log.d("kingfit","register broadcastreceiver");
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.ACTION_SHUTDOWN");
			registerReceiver(shutdownReceiver, filter);

		}
	}

	/**
	 * These task callbacks only log the outcome; nothing else reacts to success or failure.
	 */
	final private static OnSuccessListener<Void> requestActivityUpdatesHandler = new OnSuccessListener<Void>() {
        @Override
        public void onSuccess(Void result) {
            Log.i("kingfit","success requestActivityUpdatesHandler");
        }
    };

    final private static OnFailureListener requestActivityUpdatesFailureHandler = new OnFailureListener() {
        
        @Override
        public void onFailure(Exception e) {

           Log.i("kingfit","onFailure requestActivityUpdatesHandler");

        }
    };

	final private static OnSuccessListener<Void> removeActivityUpdatesHandler = new OnSuccessListener<Void>() {
		@Override
		public void onSuccess(Void result) {
			Log.i("kingfit","success removeActivityUpdatesHandler");
		}
	};

	final private static OnFailureListener removeActivityUpdatesFailureHandler = new OnFailureListener() {

		@Override
		public void onFailure(Exception e) {

			Log.i("kingfit","onFailure removeActivityUpdatesHandler");

		}
	};

	private void stopActivityUpdates() {
		// Removal is skipped entirely when ACTIVITY_RECOGNITION is not granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)
				!= PackageManager.PERMISSION_GRANTED) {

			return;
		}

		Task removeTask = activityClient.removeActivityUpdates(activityPendingIntent);
		removeTask.addOnSuccessListener(removeActivityUpdatesHandler);
		removeTask.addOnFailureListener(removeActivityUpdatesFailureHandler);
	}

	private void startActivityUpdates() {

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)
				!= PackageManager.PERMISSION_GRANTED) {

			return;
		}

		// Requests activity updates every 10 seconds (10 * 1000 ms), delivered to
		// activityPendingIntent; without the permission nothing is requested.
		Task requestTask = activityClient.requestActivityUpdates(10 * 1000, activityPendingIntent);
		requestTask.addOnSuccessListener(requestActivityUpdatesHandler);
		requestTask.addOnFailureListener(requestActivityUpdatesFailureHandler);
	}


    @Override
    public IBinder onBind(Intent intent) {
        // No binding; other components reach the service through start intents and broadcasts.
        return null;
    }

	/**
	 * Schedules an inexact repeating RTC wake-up every 15 minutes that starts the concrete service
	 * again, first firing at the earlier of AdManager.getTomorrow() and now plus 15 minutes.
	 * Request code 2 with FLAG_CANCEL_CURRENT replaces any previous alarm intent, and
	 * cancelSensorAlarm rebuilds the same match. Android 12 and later require a mutability flag,
	 * hence the split.
	 */
	void restartSensorAlarm() {

		Log.i("kingfit", "service restartSensorAlarmService");


		// Restart every 15+ mins
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
					Math.min(AdManager.getTomorrow(), System.currentTimeMillis() + 15 * 60 * 1000), 15 * 60 * 1000, PendingIntent.getService(
							getApplicationContext(), 2, new Intent(this, getStepServiceClass()),PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));

		}else {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
					Math.min(AdManager.getTomorrow(), System.currentTimeMillis() + 15 * 60 * 1000), 15 * 60 * 1000, PendingIntent.getService(
							getApplicationContext(), 2, new Intent(this, getStepServiceClass()), PendingIntent.FLAG_CANCEL_CURRENT));

		}
	}

	/**
	 * Truncates computeCalories to an int. Example: 170 cm, 70 kg, 10000 steps gives 10000 *
	 * (100.1 / (160934.4 / 70.55)) ≈ 438.8, returned as 438.
	 */
	public static int calculateCalories(int heightInCm, int weightInKg, int steps) {
		return (int)computeCalories(heightInCm, weightInKg, steps);
	}

	/**
	 * Update the notification with the latest step counts and activity
	 */
	public void updateNotification() {

		// prefs can still be null here because onCreate calls this before assigning it.
		if(prefs == null)
			prefs = getApplicationContext().getSharedPreferences("pedometer", Context.MODE_PRIVATE);

		// Weight and height are not re-read while they are nonzero, so this instance keeps the
		// first values it loaded.
		if(weight == 0)
			this.weight = SettingsFragment.getWeightInKg(prefs);
		if(height == 0)
			this.height = SettingsFragment.getHeight(prefs);
		final int goal = SettingsFragment.getGoal(prefs);

		StepsRepository repository = StepsRepository.getInstance(getApplicationContext());
		// getSteps returns Integer.MIN_VALUE when today has no row, as ShutdownRecevier also
		// checks.
		int today_offset = repository.getSteps(AdManager.getToday());
		int total_start = repository.getCurrentSteps();

		final Context context = getApplicationContext();
		String channelId = ensureNotificationChannel(notificationManager);
		final Intent notificationIntent = new Intent(context, SplashActivity.class);
		PendingIntent contentIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_MUTABLE |
							PendingIntent.FLAG_UPDATE_CURRENT );
		}else{
			contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
				.setContentIntent(contentIntent)
				.setChannelId(channelId);

		// Example: 1200 stored plus 300 running shows 1500; with no row for today the sum is
		// hugely negative and is clamped to 0.
		int steps = Math.max(today_offset + total_start, 0);
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.custom_notification_small);

		// Update text views using valid ids from custom_notification_small
		rv.setTextViewText(R.id.steps, String.valueOf(steps));
		rv.setTextViewText(R.id.calorie, String.valueOf(calculateCalories(height, weight, steps)));
		rv.setImageViewResource(R.id.modeIcon, activityIconRes);
		rv.setTextViewText(R.id.modeActivity, activityLabel);

		// The bar's maximum is the goal and its value is capped at the goal, so a goal of 6000
		// with 7500 steps shows full.
		rv.setProgressBar(R.id.progress_horizontal, goal, Math.min(goal, steps), false);


		b.setContent(rv);
		b.setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(true)
				.setVisibility(Notification.VISIBILITY_PUBLIC)
				.setSmallIcon(R.mipmap.shoe)
				.setOnlyAlertOnce(true);

		Notification notification = b.build();
		// The flags are assigned rather than OR-ed, so only these two remain set on the built
		// notification.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

		// Android 14 and later pass the health foreground-service type, O through 13 promote
		// without a type, and older versions only post the notification; all use id 11, which
		// onStartCommand cancels on pause.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startForeground(11, notification,	ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH  );
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(11, notification);
		}else{
			if (notificationManager != null)
				notificationManager.notify(11, notification);
		}

		{
			// Broadcasts the displayed total under STEP_COUNT_ACC for other components.
			Intent intent = new Intent("com.kingfit.pedometerimg.accelero");
			intent.putExtra("STEP_COUNT_ACC", steps);
			sendBroadcast(intent);
		} 

		{
			// Update home screen widgets
			com.alretec.pedometer.widget.WidgetUpdater.updateWidgets(this);
		}
	}

	/**
	 * Only the accelerometer subclass takes a wake lock, and only when none is held and the
	 * pedometer is not paused. The five-minute timeout releases it even if releaseWakeLock is
	 * never called, and any exception is only logged.
	 */
	protected void acquireWakeLock() {
		try {
			Class<? extends StepCounterService> serviceClass = getStepServiceClass();
			if (serviceClass == AccelerometerStepDetectorService.class) {

				if ((wakeLock == null || !wakeLock.isHeld()) && !prefs.contains("pauseCount")) {
					wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
							.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kingbrain::StepServiceWake");
					Log.i("kingfit", "lock aquired");
					wakeLock.acquire(5 * 60 * 1000L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the PendingIntent from restartSensorAlarm (request code 2, same intent) to cancel
	 * that alarm; FLAG_NO_CREATE avoids creating a new one.
	 */
	void cancelSensorAlarm() {
		Log.i("kingfit", "service cancelSensorAlarmService");


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(
							getApplicationContext(), 2, new Intent(this, getStepServiceClass()), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_NO_CREATE));

		}else {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(
							getApplicationContext(), 2, new Intent(this, getStepServiceClass()),PendingIntent.FLAG_NO_CREATE ));

		}
	}

	@Override
	public void onCreate() {

		super.onCreate();

		Log.d("kingfit","SensorService onCreate");

		// Initialize members
		this.activityLabel = getString(R.string.activity_still);
		this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		this.activityClient = ActivityRecognition.getClient(getApplicationContext());

		activityIntent = new Intent(this, DetectedActivitiesService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			activityPendingIntent = PendingIntent.getService(this, 1, activityIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			activityPendingIntent = PendingIntent.getService(this, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		}
		this.database = AppDatabase.getInstance(getApplicationContext());
		// savedSteps is static, so all instances and subclasses share it; it starts from the
		// repository's running counter.
		savedSteps = StepsRepository.getInstance(getApplicationContext()).getCurrentSteps();

		// Dynamic activity receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pedometer.activityrecognition.detected_Activity");
		filter.addAction("com.pedometer.activityrecognition.detected_ActivityStart");
		filter.addAction("com.pedometer.activityrecognition.detected_ActivityStop");
		// Registered locally and undone in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver,filter);

		registerShutdownReceiver();

		// Restores the user's activity-tracker choice across service restarts.
		if(PreferenceHelper.getBoolean(this, "ggp", "activitytracker")) {
			startActivityUpdates();
		}else{
			stopActivityUpdates();
		}
		updateNotification();
		prefs = getSharedPreferences("pedometer", Context.MODE_PRIVATE);

	}


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("kingfit","service destroyed");
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
		// Undoes the listener, activity-update and receiver registrations made in onCreate.
		stopActivityUpdates();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
		unregisterShutdownReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
		    // prefs is assigned in onCreate, which runs before the first onStartCommand.
		    pendingResume = prefs.getBoolean("pendingResumeCalculation", false);
		reregisterSensorListener();

		startStepSensing();
		restartSensorAlarm();
		// Refreshed after sensing starts so that a pause below stores the latest running counter.
		savedSteps = StepsRepository.getInstance(this).getCurrentSteps();
		// Toggle pause on notification click
		// Only handle stop intent from notifications. System calls with null intent should pass through.
		if (intent != null && "pause".equals(intent.getStringExtra("action"))) {
			// Pause saves the counter under pauseCount, cancels the alarm, notification and
			// activity updates, and stops with START_NOT_STICKY so the system does not restart it.
			// Resume only removes the key and redraws the notification; both paths send the play
			// broadcast.
			if (!prefs.contains("pauseCount")) {
				Log.d("kingfit","pedo paused");
				
				cancelSensorAlarm();

				notificationManager.cancel(11);
				notificationManager.cancelAll();
				stopActivityUpdates();
				prefs.edit().putInt("pauseCount", savedSteps).commit();
				sendBroadcast(new Intent("com.kingfit.pedometerimg.play"));
				stopSelf();
				return Service.START_NOT_STICKY;

			} else {
				Log.d("kingfit","pedo resumed");
				
				prefs.edit().remove("pauseCount").commit();
				updateNotification();
				sendBroadcast(new Intent("com.kingfit.pedometerimg.play"));

			}
		}
		} catch (Exception e) {
            e.printStackTrace();
        }

		// Every other start, including a resume or a system restart with a null intent, returns
		// START_STICKY so the service is recreated if it is killed.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		// When the app's task is removed, a one-shot elapsed-realtime alarm restarts the concrete
		// service about a second later. It uses request code 3, so it does not replace the
		// repeating alarm's code 2.
		super.onTaskRemoved(rootIntent);

		Log.i("kingfit", "sensor service task removed");
		// Restart service in 1 second

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			((AlarmManager) getSystemService(Context.ALARM_SERVICE))
					.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, PendingIntent.getService(this, 3,
							new Intent(this, getStepServiceClass()),PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
		}else {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE))
					.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, PendingIntent.getService(this, 3,
							new Intent(this, getStepServiceClass()), PendingIntent.FLAG_CANCEL_CURRENT));
		}
	}

	/**
	 * Re-register the SensorListener.
	 */
	void reregisterSensorListener() {
		 // Unregisters first so the subclass registration does not add a second listener;
		 // registration errors are logged and the service continues.
		 Log.d("kingfit", "re-register sensor listener");
		 SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}

		sensorManager.unregisterListener(this);
		try {
			registerSensorListener(sensorManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void releaseWakeLock() {
		// Releases only if held, so calls after the timeout or with no lock do nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			Log.d("kingfit","lock released"); 
			wakeLock.release();
		}
	}
}
