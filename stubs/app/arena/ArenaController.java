// Stand-in for the ad SDK's loaded ad object that ads.BaseDialogController.handleResult receives
// (an R8-renamed SDK type); the game reads none of its members.
package app.arena;

public class ArenaController {
}
