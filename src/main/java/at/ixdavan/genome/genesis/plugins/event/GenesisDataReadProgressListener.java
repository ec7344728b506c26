/*
 * Callback contract for reporting the progress of a DataReader's read: start, fractional progress
 * updates, finish or cancel, free-text status changes, and a query for the listener's current
 * progress value for a given reader.
 */
package at.ixdavan.genome.genesis.plugins.event;

import at.ixdavan.genome.genesis.plugins.DataReader;

import java.util.EventListener;

public interface GenesisDataReadProgressListener
extends EventListener {

  public void readStarted(DataReader genesisReader);

  public void readProgressChanged(DataReader genesisReader, float progress);

  public void readFinished(DataReader genesisReader);

  public void readCancelled(DataReader genesisReader);

  public float getProgress(DataReader genesisReader);

  public void readStatusChanged(String status);

}
