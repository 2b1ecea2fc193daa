/*
 * Runs a tower scene action by mode: 0 restarts from the saved rule snapshot and does nothing
 * without one, while any other mode restarts the floor from its first opponent.
 */
package app.progression;

public final class NavigationAction implements ThrowingRunnable {
    public final TowerPlayScene owner;
    public final int mode;

    public NavigationAction(TowerPlayScene owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void call() {

        switch (mode) {
            case 0:
                owner.restartMatch();
                break;

            default:
                owner.floorController.startFloor(0);
                break;
        }
    }
}
