/*
 * Empty marker type shared by both repository interfaces.
 */
package com.pt.leo.repository.newRepository;

public interface IRepository {
}
