package at.ixdavan.genome.genesis.motif;

import at.ixdavan.genome.genesis.cluster.ExpressionMatrix;
import at.ixdavan.genome.util.swing.LogWindow;

import java.text.DecimalFormat;
import java.util.Random;

public class SequenceSite
{

	public ExpressionMatrix matrix; 
	public DecimalFormat formatter;

	public int typeCount;
	public int[]			siteWidths;
	public IntArray[]			siteCounts;		// # of occurences of element in
	// each seq.
	public IntMatrix[]			sitePositions;	// (1,..,n) of site #1 in sequence i

	public int				sequenceCount;
	public int				minSpacing;
	public int[]			sequenceLengths;
	public IntArray[]			sortedSites;	// sorted 1-based start positions per sequence, zero where unused
	public int[]				totalSites;		// total # of sites in set

	public IntArray[]			occupancy;		// 0 when free, element + 1 at a site start,
	// -( element + 1 ) over the rest of the site.
	public int[]			scratch;		// allocated to max sequence length
	public DoubleMatrix[] probabilities;		// DP prob that elmt i begins at position p
	// in sequence n
	public DoubleArray[] probabilityTotals;	// Sigma *p[ i][ n][ p]

	public SequenceSet sequenceSet;		// The set of sequences for this site
	private Random 		random;							// Used locally

	public class DoubleArray
	{
		public DoubleArray( int length )
		{
			values = new double[ length ];
		}

		public double[] values;
	}

	public class DoubleMatrix
	{
		public DoubleMatrix( int length )
		{
			rows = new DoubleArray[ length ];
		}

		public DoubleArray[] rows;
	}

	public class IntArray
	{
		public IntArray( int length )
		{
			values = new int[ length ];
		}

		public int[] values;
	}

	public class IntMatrix
	{
		public IntMatrix( int length )
		{
			rows = new IntArray[ length ];
		}

		public IntArray[] rows;
	}

	// Construct an instance and allocate space. Do not place sites.
	//------------------------------------------------------------------
	public SequenceSite( ExpressionMatrix theMatrix, int numtypes, int[] lengths, SequenceSet sequences )
	{
		matrix = theMatrix;

		int i, j, maxlen;

		this.sequenceSet = sequences;
		this.typeCount = numtypes;
		this.sequenceCount = this.matrix.getRowCount();

		sequenceLengths = new int[ sequenceCount ];
		for( i = 0; i < sequenceCount; i++ )
			sequenceLengths[ i ] = this.matrix.getSequence( i ).length();

		occupancy = new IntArray[ sequenceCount ];
		// Only the first sequenceCount rows are allocated; the extra row stays null.
		sortedSites = new IntArray[ sequenceCount+1 ];

		maxlen = 0;
		for( i = 0; i < sequenceCount; i++ )
		{
			maxlen = Math.max( maxlen, sequenceLengths[ i ] );
			occupancy[ i ] = new IntArray( sequenceLengths[ i ] );
			sortedSites[ i ] = new IntArray( sequenceLengths[ i ] );
		}

		scratch = new int[ maxlen ]; 
		siteWidths = new int[ typeCount ];
		totalSites = new int[ typeCount ];
		siteCounts = new IntArray[ typeCount ];
		probabilities = new DoubleMatrix[ typeCount ];
		probabilityTotals = new DoubleArray[ typeCount ];
		sitePositions = new IntMatrix[ typeCount ];

		// Allocate arrays
		//---------------
		for( i = 0; i < typeCount; i++ )	// For each type of site
		{
			totalSites[ i ] = 0;
			siteWidths[ i ] = lengths[ i ];

			// Array of site counts
			//--------------------
			siteCounts[ i ] = new IntArray( this.matrix.getRowCount() );

			// Array of probabilities
			//-----------------------
			probabilities[ i ] = new DoubleMatrix( this.matrix.getRowCount() );

			probabilityTotals[ i ] = new DoubleArray( this.matrix.getRowCount() );

			// Array of sequence(vector) site positions
			//-----------------------------------------
			sitePositions[ i ] = new IntMatrix( this.matrix.getRowCount() );

			for( j = 0; j< this.matrix.getRowCount(); j++ )
			{
				siteCounts[ i ].values[ j ] = 0;

				// Probabilities[ i][ j] is array indexed by start position
				//-------------------------------------------------------
				probabilities[ i ].rows[ j ] = new DoubleArray( sequenceLengths[ j ] );

				// This is the most non-overlapping sites of this width that fit, for example 20 /
				// 6 = 3. addSite writes at index count - 1, so more sites than this cannot be
				// stored. A width of zero throws here.
				int maxCount = ( ( Sequence) sequences.sequences.
												get( j ) ).length / lengths[ i ];

				sitePositions[ i ].rows[ j ] = new IntArray( maxCount );
			}

			////  Compute a minimum spacing between sites
			////--------------------------------------------
			if( i == 0 )
				minSpacing = siteWidths[ i ] - 1;
			else
				minSpacing = Math.min( minSpacing, siteWidths[ i ]  );
		}

		// Forcing at least 1 keeps the stride in overlapsSite positive. A width-1 type would
		// otherwise give 0 and the loop would never advance.
		minSpacing = Math.max( 1, minSpacing );

		random = new Random( );

		formatter = new DecimalFormat();
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		formatter.setGroupingSize(0);	
	}

	public void addSite( int which, int seq, int position )
	{

		// An overlap is only logged; the site is still written over whatever is there.
		if ( overlapsSite( which, seq, position) )
			System.out.println("attempt to add site where one exists.");

		// Put 'position' in its place in the sorted list
		//-------------------------------------------------
		sortedSites[ seq ].values[ sortedSites[ seq ].values.length -1 ] = position + 1;

		java.util.Arrays.sort( sortedSites[ seq ].values );

		// Mark occupancy of this site (S_s=>Plus, S_e=>Minus notation)
		//-------------------------------------------------------------------------------
		occupancy[ seq ].values[ position ] = which+1;
		// The end is inclusive. A start of 3 with width 4 marks occupancy[3] = which + 1 and
		// occupancy[4..6] = -(which + 1). The caller must keep position + width within the
		// sequence length.
		int end = position + siteWidths[ which ] - 1;

		for( int i = position+1; i <= end; i++ )
			occupancy[ seq ].values[ i ] = -( which+1 );

		// Update count of this type of site for this seq and summary variables
		//-----------------------------------------------------------------------
		siteCounts[ which ].values[ seq ]++;
		totalSites[ which ]++;

		// Save 1-based site position for this type and sequence
		//-------------------------------------
		sitePositions[ which ].rows[ seq ].values[ siteCounts[ which ].values[ seq ] - 1 ] = position + 1;
	}

	// Using Bernoulli trials, place an instance of type 'which'  in sequence 'seq'
	//-------------------------------------------------------------------------------
	int placeRandomSite( int which, int seq )
	{
		int trialStart = -1;

		// -1 means the sequence is shorter than the site and nothing is placed.
		if ( sequenceLengths[ seq] < this.siteWidths[ which] ) return trialStart;

		int end = sequenceLengths[ seq] - siteWidths[ which] + 1;

		///  Be sure to take at least ONE trial
		///-----------------------------------
		do
		{
			// nextDouble() is in [0, 1), so the start falls in 0..end-1, or 0 when end <= 1. If
			// every start overlaps, the loop does not end.
			trialStart = (int) ( random.nextDouble( ) * end );
		}
		while( overlapsSite( which, seq, trialStart ) );

		// Success
		//-----------
		addSite( which, seq, trialStart );
		return trialStart;
	}

	// Does a protien occupying its width interfere or overlap with a site
	//---------------------------------------------------------------------
	public boolean overlapsSite( int type, int seq, int pos )
	{
		// This checks pos, pos + minSpacing, and so on below end, and always checks end itself.
		// Width 6, minSpacing 2, pos 10 checks cells 10, 12, 14 and 15.
		int j, end = pos + this.siteWidths[ type] - 1;

		for( j = pos; j < end; j += this.minSpacing )
			if( occupancy[ seq].values[ j] != 0 )	return true;

		if( occupancy[ seq].values[ end] != 0 ) return true;

		return false;
	}

	// Shifts all sites of a type by one position: towards the sequence end when
	// 'right' is false, towards the sequence start otherwise.
	//---------------------------------------------------------------------
	public void shiftSites( int which, boolean right  )
	{
		int i, k, n;
	               
	   // When right is false, each site moves one cell toward the end. The old start cell is
	   // cleared, n + 1 becomes the start, and cell n + width joins the tail. A site is moved only
	   // while n + width is still inside the sequence. A blocked shift is only logged.
	   if ( ! right )
		{
			for( i = 0; i < sequenceCount; i++ )
			{
				if( this.siteCounts[ which ].values[ i ] > 0 )
				{
					for( k = 0; k < this.siteCounts[ which ].values[ i ]; k++ )
					{
						n = this.sitePositions[ which ].rows[ i ].values[ k ] - 1;
						if( n + this.siteWidths[ which ] < this.sequenceLengths[ i ] )
						{
							occupancy[ i ].values[ n ] = 0;
							occupancy[ i ].values[ n+1 ] = which + 1;

							if ( occupancy[ i ].values[ n + this.siteWidths[ which ]] != 0 ) 
								System.out.println( "Shift operation is blocked." );

							occupancy[ i ].values[ n + this.siteWidths[ which ] ] = -(which+1);

							this.sitePositions[ which ].rows[ i ].values[ k ]++;
						}
					}
				}
			}
		}
		else
		{
			for( i = 0; i < sequenceCount; i++ )
			{
				if( this.siteCounts[ which ].values[ i ] > 0 )
				{
					for( k = 0; k < this.siteCounts[ which ].values[ i ]; k++ )
					{
						n = this.sitePositions[ which ].rows[ i ].values[ k ] - 1;
	
						// Moving toward the start needs n > 0. The new start goes at n - 1, the
						// old start becomes tail, and the old last cell n + width - 1 is freed.
						if( n > 0 )
						{
							if( occupancy[ i ].values[ n-1 ] != 0 )   
								System.out.println("shift operation is blocked.");

							occupancy[ i ].values[ n - 1 ] = which+1;
	
							occupancy[ i ].values[ n ] = -(which+1);

							occupancy[ i ].values[ n + this.siteWidths[ which] - 1 ] = 0;

							this.sitePositions[ which ].rows[ i ].values[ k ]--;
						}
					}
				}
			}
		}
	}

	// Generates sites with a completely random selection of locations without
	// concern for any prior distribution.
	//------------------------------------------------------------------------
	public boolean sampleSites( int which, int desiredTotal, int maxMisses )
	{
		int iSite, jMissed, k;
		
		// Each round inserts every sequence with a random key. Extracting minima then visits the
		// sequences in a random order until extractMin returns -1. A return of -1 from
		// placeRandomSite counts as a miss, and the method gives up once misses exceed maxMisses.
		Heap heap = new Heap( sequenceCount+2, 3 );
		
		jMissed = 0;

		for( iSite = 0; iSite < desiredTotal; )
		{
			for( k = 0; k < sequenceCount; k++ )
				heap.insert( k, random.nextDouble() );

			while( ( k = heap.extractMin() ) != -1 )
			{
				if( placeRandomSite( which, k ) == -1 )
				{
					if( jMissed++ > maxMisses )
						return false;
				}

				if( ++iSite >= desiredTotal ) break;
			}
		}

		heap = null;

		return true;
	}

	// Returns a duplicate instance-level SequenceSite data.
	//------------------------------------------------------------------------
	public SequenceSite copy( )
	{
		int i, j, k;

		// Create a suitable new instance.
		//--------------------------------
		SequenceSite theCopy = new SequenceSite( matrix, this.typeCount,
				this.siteWidths, this.sequenceSet );

		// Sites are replayed through addSite so the copy rebuilds its own occupancy and
		// sortedSites. The stored positions are 1-based, hence the -1.
		for( j = 0; j < this.typeCount; j++ )
			for( i = 0; i < this.sequenceSet.sequenceCount; i++ )
				for( k = 0; k < this.siteCounts[ j ].values[ i ]; k++ )
					theCopy.addSite( j, i, this.sitePositions[ j ].rows[ i ].values[ k ] - 1 );

		return theCopy;
	}

	public boolean isValid( )
	{
		int i, j, k, count;

		for( j = 0; j < this.typeCount; j++ ) {
			for( i = 0; i < this.sequenceCount; i++ ) {

				// The positions are copied out first because removeSite zeroes entries of
				// sitePositions and lowers the count while this loop runs. collectSitesAt and
				// copySitePositions rebind scratch to a row of sortedSites, so writes here then go
				// into that row.
				count = this.siteCounts[j].values[i];
				for( k = 0; k < count; k++)
					this.scratch[k] = this.sitePositions[j].rows[i].values[k];
				for( k = 0; k < count; k++)
					this.removeSite( j, i, this.scratch[k] );
				for( k = 0; k < count; k++)
					if( this.placeRandomSite( j, i ) == -1 )
						return false;
			}
		}

		return true;
	}

	// Remove a site that was found at 'position' in sequence 'seq'
	//-------------------------------------------------------------------------------------
	public void removeSite( int type, int seq, int position )
	{

		// book: check if matches an occupant of occupancy of this site (S_s=>Plus, S_e=>Minus notation)
		//-------------------------------------------------------------------------------
		if( occupancy[ seq ].values[ position ] != type + 1 ) // make sure a site starts here
			System.out.println( "Attempt to remove site where none exists." );

		int end = position + siteWidths[ type ];

      for( int i = position; i < end; i++ )
			occupancy[ seq ].values[ i ] = 0;

		// book: remove 'position' in its place in sortedSites
		//-------------------------------------------------------------------------------
		int k;
		for( k = 0; k < sortedSites[ seq ].values.length; k++ )
		{
			if( sortedSites[ seq ].values[ k ] == position+1 )
				sortedSites[ seq ].values[ k ] = 0;	//flag else it will remain in its place
		}

		// remove starting position
		//------------------------------------------
		for( k =0; k < siteCounts[ type ].values[ seq ]; k++ )
		{
			if( sitePositions[ type ].rows[ seq ].values[ k ] == (position+1) )
			{
				sitePositions[ type ].rows[ seq ].values[ k ] = 0;
				siteCounts[ type ].values[ seq ]--;
				totalSites[ type ]--;
				return;
			}
		}

		System.out.println("VacateSite( ) - this should not happen");
	}

	// Collects positions of all starting positions [and only the leading edge positions]
	// of a type of site in the sequence.
	//------------------------------------------------------------------------
	public int[] collectSitesAt( int type, int seq, int[] sites )
	{
		int i, count = 0;

		// The returned entries are 1-based starts. Only the first count entries of sites are
		// written; the rest are left as they were, and count is not returned.
		scratch = sortedSites[ seq ].values;

		for( i = 0; i < sortedSites[ seq ].values.length; i++ )
		{
			int pos = sortedSites[ seq ].values[ i ];

			if( pos > 0 )
			{
				if( occupancy[ seq ].values[ pos-1 ] == type+1 ) // start of protein 
				{
					sites[ count ] = pos;
					count++;
				}
			}
		}

		return sites;
	}

	//get a copy of the sites found in the specified sequence
	void copySitePositions( int n, int[] array )
	{
		int i;

		scratch = sortedSites[ n ].values;

		// This stops at the first zero in the row, which marks the end of the positions read.
		for( i=0; scratch[ i ] != 0; i++ )
			array[ i ] = occupancy[ n ].values[ scratch[ i ] ];

		array[ i ] = 0;
	}

	// Picks a site start at random, weighted by the site probabilities, and adds it.
	//------------------------------------------------------------
	public int chooseSite( int type, int seq )
	{
		double randNumber;
		do
		{
			randNumber = random.nextDouble( );
		}	
		while( randNumber == 0 );						

		// Probabilities 0.1, 0.3, 0.6 with a total of 1.0 and a draw of 0.5 give cumulative sums
		// 0.1, 0.4, 1.0, so position 2 is picked.
		double p_rand = randNumber * probabilityTotals[ type ].values[ seq ];

		// find the position where the cumulative probability reaches p_rand
		//----------------------------------------------------------------
		double totalProbability = 0;

		// There are length - width + 1 valid starts; length 10 and width 4 give starts 0..6. If
		// the stored total exceeds the row sum, no position is reached and -1 is returned.
		int positionCount = sequenceLengths[ seq ] - siteWidths[ type ] + 1;

		int position;
		for( position = 0; position < positionCount; position++ )
		{
			totalProbability += probabilities[ type ].rows[ seq ].values[ position ];

			if( totalProbability >= p_rand )
			{
				this.addSite( type, seq, position );
				return position;
			}
		}

		System.out.println( "total prob = " + probabilities[ type ].rows[ seq ].values[ 0 ] + "; rand_no = " + p_rand );
		System.out.println( "ChooseSite( ) - this should not happen!?" );
		return -1;
	}

	// relativeEntropy( ) returns the relative entropy ( bits ) of the normalized
	// probabilities of this site type against a uniform distribution over the
	// start positions.
	//-----------------------------------------------------------------------------
	public double relativeEntropy( int type )
	{

		int i, p, positionCount;
		// Normalize each row of probabilities[ type]

		DoubleArray[] probNorm = new DoubleArray[ this.sequenceCount ];

		for( i = 0; i < this.sequenceCount; i++ )
		{
			probNorm[ i ] = new DoubleArray( sequenceLengths[ i ] );

			// Sum probabilities total for row i
			// --------------------------------
			positionCount = sequenceLengths[ i ] - siteWidths[ type ] + 1;

			double rowTotal = 0;

			for ( p = 0; p < positionCount; p++ )
				rowTotal += probabilities[ type ].rows[ i ].values[ p];


			// Normalize
			// --------
			for ( p = 0; p < positionCount; p++ )
				probNorm[ i ].values[ p ]= probabilities[ type ].rows[ i ].values[ p ]/rowTotal;

		}

		// Compute sum K over all sequences and positions of p[ i][ j]*log(1/N)
		// ----------------------------------------------------------------------
		double K = 0;

		for( i = 0; i < this.sequenceCount; i++ )
		{
			positionCount = sequenceLengths[ i ] - siteWidths[ type ] + 1;
			double N = 	( 1. / (double) positionCount );

			for( p = 0; p < positionCount; p++ )
				K += probNorm[ i ].values[ p ] * Math.log( N );
		}

		double H = 0;
		for( i=0; i<sequenceCount; i++)
		{
			positionCount = sequenceLengths[ i ] - siteWidths[ type ] + 1;
			for( p=0; p<positionCount; p++)
				if( probNorm[ i ].values[ p ] > 0.)
					H += probNorm[ i ].values[ p ] * Math.log( probNorm[ i ].values[ p ] );
		}

		for( i=0; i<sequenceCount; i++)
			probNorm[ i ] = null;

		probNorm = null;

		// Compute information ratio ( bits)
		//-----------------------------------------------------------------------------------------
		return( -1.4427 * ( K-H) );
	}

	public void printSites( LogWindow Alog, int type, DoubleMatrix C, boolean[] mask )
	{
		int i, n, p;
		String indent;
		String temp;
		int max = siteWidths[ type ];

		int seqsWithAnElement = 0;

		indent = "";

		Alog.AppendText( "Number of types of elements: " + String.valueOf( typeCount ) ); 
		Alog.AppendText( "Length of type 1: " + String.valueOf( siteWidths[0] ) );

		// Format leading information
		//----------------------------
		for( n= 0; n < this.sequenceSet.sequenceCount; n++ )
		{
			Sequence theSequence = ( Sequence ) sequenceSet.sequences.get( n );

			if( siteCounts[ type ].values[ n ] > 0 ) seqsWithAnElement++;

			// Create one line entry for each protiens an each sequence,
			// listing the occupancy of the whole sequence
			//----------------------------------------------------------
			for( int j = 0; j < siteCounts[ type ].values[ n ]; j++ )
			{
				temp = indent + String.valueOf( n ) + "-" + String.valueOf( j ) + ": nsites ";         
				// The stored 1-based value is used as is to index C.
				i = sitePositions[ type ].rows[ n ].values[ j ];

				temp += String.valueOf( siteCounts[ type ].values[ n ] ) + "\t";

				for( p = 0; p < sequenceLengths[ n ]; p++ )
					temp += " " + String.valueOf( occupancy[ n ].values[ p ] );

				// Display probabilities under sites
				//----------------------------------------
				if( C != null )
					temp = temp + " \t(" + String.valueOf( this.formatter.format( C.rows[ n ].values[ i ] ) ) +")";

				Alog.AppendText( temp );

				indent = "";
			}
		}

		Alog.AppendText( "" );
		Alog.AppendText( "\t" + String.valueOf( totalSites[type] ) + " sites in " + 
								String.valueOf( seqsWithAnElement ) + " sequences" );
		return; 
	}


	void printAlignment( LogWindow Alog, int type, DoubleMatrix C, boolean[] mask )
	{
		int	j;
		int	i;                /*string index */
		String hdr;
		String temp;
		String temp1;
		String temp2;
		String lst;

		int max;

		max = siteWidths[ type ];		//current alignment length for this element

		// Generate headers here
		//-----------------------
		hdr = "";
		lst = hdr;
		Alog.AppendText( "" );
		Alog.AppendText( "POS\tBEG\t\t\tSEQUENCE\t\t\t\tEND" );

		// Format
		//----------------------------
		int nn = 1;
		// for each sequence that contains an element
		for( j= 0; j < this.sequenceSet.sequenceCount; j++ )
		{
			// Create one line entry for each protiens an each sequence
			//----------------------------------------------------------
			temp = String.valueOf( j + 1 ) + "\t";

			Sequence theSequence = ( Sequence ) sequenceSet.sequences.get( j );

			// for each element that this sequence contains
			for( int k = 0; k < siteCounts[ type ].values[ j ]; k++ )
			{
				int end = this.sitePositions[ type ].rows[ j ].values[ k ] - 1 + max;

				i = this.sitePositions[ type ].rows[ j ].values[ k ] - 1;

				temp += String.valueOf( i + 1 ) + "\t";

				// up to five letters before the element, a dot for each one outside the sequence
				temp1 = "";
				for( int m = i-5; m < i; m++ )
				{
					if( m >= 0 && m < theSequence.length )
						temp1 += this.sequenceSet.alphabet.letters.charAt( theSequence.residues[ m ] );
					else
						temp += ".";
				}

				temp += temp1  + "\t";

				// print the element
				for( int m = i; m < end; m++ )
				{
					if( m >= 0 && m < theSequence.length )
						temp += this.sequenceSet.alphabet.letters.charAt( theSequence.residues[ m ] );
					else
						temp += "\t";
				}
            temp += "\t";

				// up to five letters after the element
				temp2 = "";
				for( int m = end; m < ( end+5 ); m++ )
				{
					if( m >= 0 && m < theSequence.length )
						temp2 += this.sequenceSet.alphabet.letters.charAt( theSequence.residues[ m ] );
					else
						temp += "\t";
				}

				Alog.AppendText( temp + temp2 + "\t" + String.valueOf( end + 1 ) + "\t" );
				temp = hdr;
			}
		}

		return;
	}


	public void printSequences( LogWindow Alog, int type, DoubleMatrix C, boolean[] mask )
	{
		int ii;

		String temp2 = "AL\t";	//format string to visually identify input seqs
		// The row of asterisks, one per site column, is printed only when mask is null.
		if( mask == null )
			for( ii=0; ii<siteWidths[ type ]; ii++ )
				temp2 += "*";

		Alog.AppendText( temp2 );

		String indent = "";

		int max = siteWidths[ type ];

		int seqsWithAnElement = 0;

		// Format leading information
		//----------------------------
		for( int n=0; n< this.sequenceSet.sequenceCount; n++ )
		{
			//sort array of site positions
			//-----------------------------
			java.util.Arrays.sort( sitePositions[ type ].rows[ n ].values, 0, siteCounts[ type ].values[ n ] );

			Sequence theSequence = ( Sequence ) sequenceSet.sequences.get( n );

			if( siteCounts[ type ].values[ n ] > 0 ) seqsWithAnElement++;

			// Create one line entry for each protiens an each sequence
			//----------------------------------------------------------
			for( int j = 0; j < siteCounts[ type ].values[ n ] ; j++ )
			{
				String temp0 = indent;
				temp0 += "\t";
				// i is the stored 1-based start. It is used directly as a residue index and
				// printed as the start.
				int i = sitePositions[ type ].rows[ n ].values[ j ];
				int q = i + max -1;

				for( int p = i; p <= q; p++ )
				{
					if( p < 0 || p >= theSequence.length )
						temp0 += "\t";
					else
						temp0 += this.sequenceSet.alphabet.letters.charAt( theSequence.residues[ p ] );
				}

				temp0 += "\t(start:" + String.valueOf( i ) + " | ";
				temp0 += theSequence.getName() + " | ";

				if( C != null )
				{
					temp0 += "prob: " + String.valueOf( C.rows[ n ].values[ i ] ) + ")";
				}

				Alog.AppendText( temp0 );

				indent = "";
			}
		}

		return;
	}

}  // ---- end of SequenceSite main class  ----
