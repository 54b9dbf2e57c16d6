package media.scte35;

/** Result of splice_null (type 0); it carries nothing. */
public final class SpliceNullCommand extends AbstractSpliceCommand {
}
