/*
 * Holds the record of one shot, built either from given fields or by decoding a packet. Decoding
 * depends on protocol. Above 0 the packet adds the cue id, ball, bank flag and state; above 1 it
 * also adds an explicit aim position. Lower protocols fall back to Cue.NONE, state 1, and ball id
 * 0's position as the aim position. Fixed-point longs are divided by 1,000,000 and shifted by
 * fixed offsets to give doubles.
 */
package app.shot;

import app.math.Angles;
import app.text.StringFormat;
import app.game2.Cue;
import packet.PacketReader;

import billiards.game.Aim;

import geom.Position;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Analysis of a shot: player, cue, aiming, ball positions, outcome state and techniques.
 * @see Aim
 */
public final class ShotAnalysis {
  public final int player;
  public final Cue cue;
  public final byte ball;
  public final boolean bankFlag;
  public final AbstractMap ballPositions;
  public final Aim aim;
  public final byte state;
  public final Set techniques;

  public ShotAnalysis(final PacketReader in, final byte protocol) {
    this.player = in.readByte();
    if (protocol > 0) {
      final byte cueId = in.readByte();
      this.cue = (Cue) Cue.byId.get((int) cueId);
      if (this.cue == null) {
        // An unknown cue id stops decoding with IllegalArgumentException.
        throw new IllegalArgumentException(StringFormat.format(cueId, "Cue with id = ", " not found"));
      }
      this.ball = in.readByte();
      // The bank flag is read straight from the buffer, so fill is called first when position has
      // reached limit.
      if (in.position == in.limit) {
        in.fill(1);
      }
      this.bankFlag = in.buffer[in.position++] == 1;
    } else {
      this.cue = Cue.NONE;
      this.ball = 0;
      this.bankFlag = false;
    }
    // The cue spec's power, passed through Angles.angleOf, becomes the lower bound for the second
    // power argument.
    final double minForce = Angles.angleOf(this.cue.getSpec(this.ball, this.bankFlag).power);
    this.aim = new Aim();
    if (protocol > 1) {
      this.aim.setPosition(in.readLong() / 1000000.0 - 2, in.readLong() / 1000000.0 - 2);
    }
    // Example: a raw 3141593 decodes to 3.141593 - 6.283185 = -3.141592.
    this.aim.setAngle(in.readLong() / 1000000.0 - 2 * Math.PI);
    final double angularVelocity = in.readLong() / 1000000.0;
    this.aim.setPower(angularVelocity, Math.max(angularVelocity, minForce));
    // Offsets are stored shifted by 0.5, so a raw 500000 decodes to 0.
    this.aim.setOffset(in.readLong() / 1000000.0 - 0.5, in.readLong() / 1000000.0 - 0.5);
    if (protocol > 0) {
      this.state = in.readByte();
    } else {
      this.state = 1;
    }
    // Decoded analyses carry no technique set; only the field constructor supplies one.
    this.techniques = null;
    final byte count = in.readByte();
    final AbstractMap ballPositions = this.ballPositions = new LinkedHashMap();
    for (int i = 0; i < count; ++i) {
      final byte ballId = in.readByte();
      final double x = in.readLong() / 1000000.0;
      final double y = in.readLong() / 1000000.0;
      ballPositions.put(ballId, new Position(x - 2, y - 2));
    }
    // Protocols 0 and 1 send no aim position, so ball id 0's decoded position is used when
    // present.
    if (protocol <= 1) {
      final Position cueBallPosition = (Position) ballPositions.get((byte) 0);
      if (cueBallPosition != null) {
        this.aim.setPosition(cueBallPosition.x, cueBallPosition.y);
      }
    }
  }

  public ShotAnalysis(final int player,
      final Cue cue,
      final byte ball,
      final boolean bankFlag,
      final TreeMap auditBalls,
      final Aim aim,
      final byte state,
      final Set techniques) {
    this.player = player;
    this.cue = cue;
    this.ball = ball;
    this.bankFlag = bankFlag;
    this.ballPositions = auditBalls;
    this.aim = aim;
    this.state = state;
    this.techniques = techniques;
  }

  /**
   * State 1 marks success; ShotMatcher writes -1 or -9 for shots that fail.
   */
  public boolean isSuccessful() {
    return this.state == 1;
  }

  @Override
  public String toString() {
    return "Analysis{" +
        "player=" + this.player +
        ", aim=" + this.aim +
        ", state=" + this.state +
        ", techniques=" + this.techniques +
        '}';
  }
}
