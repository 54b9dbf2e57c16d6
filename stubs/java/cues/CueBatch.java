// Stands in for a media3 text internal: a batch of cues handed to a listener.
package cues;

/** A batch of cues. */
public class CueBatch {
}
