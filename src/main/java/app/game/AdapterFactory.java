/*
 * Supplies a LinkAccountScreen whenever the inherited LoginFlow asks for its login screen.
 */
package app.game;

public final class AdapterFactory extends LoginFlow {

   @Override
   public final LoginScreen createLoginScreen() {
      return new LinkAccountScreen();
   }

}
