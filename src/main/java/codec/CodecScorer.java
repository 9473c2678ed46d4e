/*
 * Single-method contract that maps any codec object to an int score.
 */
package codec;

/**
 * Scores how well a codec fits; a higher score sorts the codec first.
 */
public interface CodecScorer {
    int score(Object codec);
}
