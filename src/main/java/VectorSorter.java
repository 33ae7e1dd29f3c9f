import java.util.Vector;

public abstract class VectorSorter {
	//==========================================================================
	// vector weighting (abstract)
	//==========================================================================
	public abstract int compare(Object first, Object second);

	//==========================================================================
	// recursive quick sort of the range [low, high]
	//==========================================================================
	private final void quickSort(Vector v, int low, int high) {
		// This is a Hoare-style partition around the middle element. The scans compare only for -1
		// and 1, so compare must return exactly -1, 0 or 1.
		int i = low, j = high; // loop moves the indeces towards one another
		// the middle element is the pivot
		Object pivot = v.elementAt((high + low) / 2);
		Object temp = null;

		do {
			while (compare(v.elementAt(i), pivot) == -1) {
				i++;
			}

			while (compare(v.elementAt(j), pivot) == 1) {
				j--;
			}

			// if the indeces haven't crossed, swap the elements and move
			// both indeces inward
			if (i <= j) {
				temp = v.elementAt(i);
				v.setElementAt(v.elementAt(j), i);
				// Swapping elements equal to the pivot as well keeps i and j moving, so the
				// recursion ends.
				v.setElementAt(temp, j);
				i++;
				j--;
			}

		} while (i <= j);

		// sort the lower part if it still holds more than one element
		if (j > low) {
			// After the loop, [low, j] holds elements no greater than the pivot and [i, high]
			// elements no less.
			quickSort(v, low, j);
		}

		// likewise for the upper part
		if (i < high) {
			quickSort(v, i, high);
		}
	}

	//==========================================================================
	// sort a vector
	//==========================================================================
	public final void sort(Vector v) {
		// Vectors with 0 or 1 elements are left as they are.
		if (v.size() > 1) {
			quickSort(v, 0, v.size() - 1);
		}
	}
} // end of class
