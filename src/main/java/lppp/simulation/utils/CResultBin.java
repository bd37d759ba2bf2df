package lppp.simulation.utils;

import java.util.ArrayList;

/**
 * Holds the result sets of one energy and field.
 */
public class CResultBin {

	private ArrayList resultSets = new ArrayList();

	/**
	 * Keeps the set unless its energy or field differs from the sets already held.
	 *
	 * @return true when the set was kept.
	 */
	public boolean addResultSet(CResultSet cResultSet) {
		if (!resultSets.isEmpty()) {
			CResultSet cFirst = (CResultSet) resultSets.get(0);
			if (cFirst.getE() != cResultSet.getE() || cFirst.getB() != cResultSet.getB()) {
				return false;
			}
		}
		resultSets.add(cResultSet);
		return true;
	}

	public void emptyBin() {
		resultSets.clear();
	}
}
