// Stands in for a media3 text internal: a list of cues.
package support;

/** A list of cues. */
public class CueList {
}
