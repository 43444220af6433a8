package unnamed;

/**
 * Completion callback for freeStorageAndNotify; the result is ignored.
 */
class StorageCallback extends PackageDataObserver.Stub {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
