/*
 * Runs tasks on one shared thread in the order they are submitted; a later task starts only after
 * earlier ones finish, which the example host relies on to wait for a load.
 */
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for work that must stay off the main thread; tasks run in order.
 */
public final class BackgroundExecutor {
     private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
     private final ExecutorService executor = Executors.newSingleThreadExecutor();

     public static BackgroundExecutor getInstance() {
          return INSTANCE;
     }

     public void execute(Runnable task) {
          executor.execute(task);
     }
}
