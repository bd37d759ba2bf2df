package lppp.simulation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import lppp.main.CLPPPReferences;
import lppp.main.CListenerList;
import lppp.main.EEvent;
import lppp.main.ILPPPConstants;
import lppp.main.IListener;
import lppp.simulation.objects.CParticle;
import lppp.simulation.utils.CVector;

/**
 * Base of the simulation modules. A run is set up by mode&lt;iMode&gt;() and then moved on by a
 * frame task on the timer, which calls sim&lt;iMode&gt;() up to accelFactor times a frame until the
 * module calls stopAnimation(). In mode 0 every run is followed by a new one.
 */
public abstract class CSim implements IListener {

	/**
	 * How long a message stays before it is hidden, in ms.
	 */
	protected static final long MESSAGE_DELAY = 3000;

	/**
	 * The time between two frames, in ms.
	 */
	private static final long FRAME_PERIOD = 50;

	protected CLPPPReferences cLPPPReferences;
	protected double dt = 0.01;
	protected double dtFactor = 100;
	protected int accelFactor = 1;
	protected long lStartDelay = 0;
	protected long lLoopDelay = 3000;
	protected Timer timer = new Timer(true);
	protected ArrayList particleList = new ArrayList();

	private CListenerList listenerList = new CListenerList();
	private TimerTask frameTask;
	private TimerTask startTask;
	private boolean bRunFinished = false;
	private boolean bPaused = false;

	public CSim(CLPPPReferences cLPPPReferences) {
		this.cLPPPReferences = cLPPPReferences;
	}

	/**
	 * The module's own reset before each run.
	 */
	public abstract void init();

	protected void mode0() {
	}

	protected void mode1() {
	}

	protected void mode2() {
	}

	protected void mode3() {
	}

	protected void sim0() {
	}

	protected void sim1() {
	}

	protected void sim2() {
	}

	protected void sim3() {
	}

	public void addEventListener(IListener listener) {
		listenerList.add(listener);
	}

	public void removeEventListener(IListener listener) {
		listenerList.remove(listener);
	}

	public void fireEvent(EEvent eEvent) {
		listenerList.fireEvent(eEvent);
	}

	/**
	 * Reacts to the layout's control buttons "fire", "pause" and "reset".
	 */
	public void eventOccurred(EEvent eEvent) {
		if (eEvent.getType() != 2 || eEvent.getName() == null) {
			return;
		}
		if (eEvent.getName().equals("fire")) {
			startSim(true);
		} else if (eEvent.getName().equals("pause")) {
			bPaused = !bPaused;
		} else if (eEvent.getName().equals("reset")) {
			resetSim();
			fireEvent(new EEvent(this, null, 0, 12, null, null));
			cLPPPReferences.cGraphicsDisplay.paintFrame();
		}
	}

	/**
	 * Clears the last run, sets up a new one and, when bAuto, starts it after lStartDelay.
	 */
	public synchronized void startSim(boolean bAuto) {
		resetSim();
		switch (cLPPPReferences.iMode) {
			case ILPPPConstants.MODE_ZERO:
				mode0();
				break;
			case ILPPPConstants.MODE_ONE:
				mode1();
				break;
			case ILPPPConstants.MODE_TWO:
				mode2();
				break;
			case ILPPPConstants.MODE_THREE:
				mode3();
				break;
		}
		cLPPPReferences.cGraphicsDisplay.paintFrame();
		if (bAuto) {
			startTask = new TimerTask() {
				public void run() {
					startAnimation();
				}
			};
			timer.schedule(startTask, lStartDelay);
		}
	}

	protected synchronized void resetSim() {
		if (startTask != null) {
			startTask.cancel();
		}
		if (frameTask != null) {
			endRun();
		}
		bPaused = false;
		particleList.clear();
		cLPPPReferences.cGraphicsDisplay.init();
		init();
		bRunFinished = false;
	}

	/**
	 * Starts the frame task, unless a run is going or the current run has finished.
	 */
	public synchronized void startAnimation() {
		if (frameTask != null || bRunFinished) {
			return;
		}
		cLPPPReferences.cGraphicsDisplay.setupSimStart();
		fireEvent(new EEvent(this, null, EEvent.RUN_STARTED, 0, null, null));
		frameTask = new TimerTask() {
			public void run() {
				synchronized (CSim.this) {
					for (int i = 0; i < accelFactor && frameTask == this && !bPaused; i++) {
						simStep();
					}
					if (!bPaused) {
						cLPPPReferences.cGraphicsDisplay.paintFrame();
					}
				}
			}
		};
		timer.schedule(frameTask, 0, FRAME_PERIOD);
	}

	private void simStep() {
		switch (cLPPPReferences.iMode) {
			case ILPPPConstants.MODE_ZERO:
				sim0();
				break;
			case ILPPPConstants.MODE_ONE:
				sim1();
				break;
			case ILPPPConstants.MODE_TWO:
				sim2();
				break;
			case ILPPPConstants.MODE_THREE:
				sim3();
				break;
		}
	}

	/**
	 * Ends the run; in mode 0 a new run is set up after lLoopDelay.
	 */
	public synchronized void stopAnimation() {
		if (frameTask != null) {
			endRun();
		}
		bRunFinished = true;
		cLPPPReferences.cGraphicsDisplay.paintFrame();
		if (cLPPPReferences.iMode == ILPPPConstants.MODE_ZERO) {
			timer.schedule(new TimerTask() {
				public void run() {
					startSim(true);
				}
			}, lLoopDelay);
		}
	}

	/**
	 * Cancels the frame task and tells the display and the layout that the run has ended.
	 */
	private void endRun() {
		frameTask.cancel();
		frameTask = null;
		cLPPPReferences.cGraphicsDisplay.setupSimEnd();
		fireEvent(new EEvent(this, null, EEvent.RUN_ENDED, 0, null, null));
	}

	/**
	 * @return true while every particle is within dBound of the origin.
	 */
	public boolean checkBoundPos(double dBound) {
		for (Iterator i = particleList.iterator(); i.hasNext();) {
			if (((CParticle) i.next()).getPosition().getMagnitude() > dBound) {
				return false;
			}
		}
		return true;
	}

	public double getDetectorRadius() {
		return 3.0;
	}

	/**
	 * @return true when the particle's next position reaches the detector; the particle is then
	 *         marked detected where its step crosses the ring.
	 */
	public boolean detectParticle(CParticle cParticle, double dt) {
		CVector vPos = cParticle.getPosition();
		CVector vStep = cParticle.getVelocity().scalarFactor(dt);
		double dRadius = getDetectorRadius();
		if (vPos.add(vStep).getMagnitude() < dRadius) {
			return false;
		}
		// Solves |pos + t·step| = radius for the crossing t in [0, 1].
		double dA = vStep.dotProduct(vStep);
		double dB = 2 * vPos.dotProduct(vStep);
		double dC = vPos.dotProduct(vPos) - dRadius * dRadius;
		double dT = dA == 0 ? 0 : (-dB + Math.sqrt(Math.max(dB * dB - 4 * dA * dC, 0))) / (2 * dA);
		cParticle.setDetected(vPos.add(vStep.scalarFactor(Math.max(0, Math.min(1, dT)))));
		return true;
	}
}
