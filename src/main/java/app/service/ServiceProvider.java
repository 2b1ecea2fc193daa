package app.service;

/**
 * The ad service an ad task reports to.
 */
public class ServiceProvider {
}
