/*
 * One callback per activity lifecycle step; none has a default, so implementers must write all
 * seven.
 */
package lifecycle;

/**
 * Told of AbsActivity's lifecycle callbacks.
 */
public interface LifecycleObserver {
     void onCreate();
     void onStart();
     void onResume();
     void onPause();
     void onStop();
     void onRestart();
     void onDestroy();
}
