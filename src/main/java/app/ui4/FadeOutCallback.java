package app.ui4;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.progression.ThrowingRunnable;

public final class FadeOutCallback implements ThrowingRunnable {

public final int kind;
public final RewardDialog owner;

public FadeOutCallback(
  RewardDialog owner,
  int kind
) {
  this.kind = kind;
  this.owner = owner;
}

@Override
public final void call(
) throws 
  IOException,
  InvalidAlgorithmParameterException,
  InvalidKeyException,
NoSuchAlgorithmException,
BadPaddingException,
IllegalBlockSizeException,
NoSuchPaddingException {
  
// Kind 0 only starts the fade. Any other kind claims: the dialog's dispatcher gets the dialog while
// the claim button is still attached, and then the button is removed so it cannot claim twice.
switch (kind) {
  case 0 -> owner.fadeOut();
default -> {
RewardDialog dialog = owner;
dialog.resultDispatcher.accept(dialog);
dialog.claimButton.remove();

}
}
}
}
