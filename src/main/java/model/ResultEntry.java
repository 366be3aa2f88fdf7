package model;

/**
 * One page document of the second layer (an album's page): what a tag's page holds.
 */
public class ResultEntry extends ImageResult {
}
