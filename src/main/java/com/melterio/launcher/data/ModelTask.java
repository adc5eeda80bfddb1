package com.melterio.launcher.data;

/**
 * Retries LauncherModel.runPendingPackageTasks once loading may be over.
 */
final class ModelTask implements Runnable {
    final LauncherModel model;

    ModelTask(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.runPendingPackageTasks();
    }
}
