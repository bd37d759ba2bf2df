/*
 * Runs 3000 ms after sim0's blue narration: it reads the red ball's mass and angle from the held
 * CPool, fires the red narration, then cancels itself.
 */
package lppp.simulation;

import java.util.TimerTask;

import lppp.main.EEvent;

final class RedBallScatterTask extends TimerTask {
	final CPool pool;

	RedBallScatterTask(CPool cPool) {
		pool = cPool;
	}

	public void run() {
		pool.fnMass.setNumber(pool.cRedBall.getMass());
		pool.fnAngle.setNumber(pool.cRedAngle.getDegAngle());
		pool.fireEvent(
			new EEvent(
				pool,
				null,
				0,
				11,
				pool.cRedBall,
				"The red pool ball of mass "
					+ pool.fnMass.getFormattedNumber()
					+ " after being scattered by an angle of "
					+ pool.fnAngle.getFormattedNumber()));
		cancel();
	}
}
